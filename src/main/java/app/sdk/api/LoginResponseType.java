package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 登录的请求参数Map类型
 *
 */
public class LoginResponseType extends TypeToken<Map<String, String>> {
}
