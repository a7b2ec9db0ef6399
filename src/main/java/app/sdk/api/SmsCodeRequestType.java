package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 注册发送验证码请求类型
 *
 */
public class SmsCodeRequestType extends TypeToken<Map<String, String>> {
}
