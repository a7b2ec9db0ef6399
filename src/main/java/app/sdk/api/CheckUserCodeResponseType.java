package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 找回用户的请求参数Map类型
 *
 */
public class CheckUserCodeResponseType extends TypeToken<Map<String, String>> {
}
