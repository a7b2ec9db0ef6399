package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 重置密码找回用户的请求json
 *
 */
public class CheckUserCodeRequestType extends TypeToken<Map<String, String>> {
}
