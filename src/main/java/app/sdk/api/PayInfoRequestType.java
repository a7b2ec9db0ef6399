package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取支付信息的请求类型
 *
 */
public class PayInfoRequestType extends TypeToken<Map<String, String>> {
}
