package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取支付信息的请求参数Map类型
 *
 */
public class PayInfoResponseType extends TypeToken<Map<String, String>> {
}
