package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 初始化sdk的请求参数Map类型
 *
 */
public class InitSdkResponseType extends TypeToken<Map<String, String>> {
}
