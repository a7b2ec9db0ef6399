package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 注册请求验证码请求参数Map类型
 *
 */
public class SmsCodeResponseType extends TypeToken<Map<String, String>> {
}
