package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取应用订单的请求类型
 *
 */
public class AppPayInfoRequestType extends TypeToken<Map<String, String>> {
}
