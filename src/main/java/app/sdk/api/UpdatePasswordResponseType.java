package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 更新密码的请求参数Map类型
 *
 */
public class UpdatePasswordResponseType extends TypeToken<Map<String, String>> {
}
