package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 注册的请求数据类型
 *
 */
public class PhoneRegisterRequestType extends TypeToken<Map<String, String>> {
}
