package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 登录的请求json
 *
 */
public class LoginRequestType extends TypeToken<Map<String, String>> {
}
