package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 注册时的请求参数Map类型
 *
 */
public class PhoneRegisterResponseType extends TypeToken<Map<String, String>> {
}
