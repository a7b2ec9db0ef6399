package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 更新密码的请求类型
 *
 */
public class UpdatePasswordRequestType extends TypeToken<Map<String, String>> {
}
