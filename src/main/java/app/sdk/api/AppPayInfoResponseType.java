package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取应用订单的请求参数Map类型
 *
 */
public class AppPayInfoResponseType extends TypeToken<Map<String, String>> {
}
