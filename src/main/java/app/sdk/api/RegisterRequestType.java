package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 注册的请求体的json
 *
 */
public class RegisterRequestType extends TypeToken<Map<String, String>> {
}
