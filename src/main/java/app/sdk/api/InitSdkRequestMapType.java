package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 初始化sdk的请求Map
 *
 */
public class InitSdkRequestMapType extends TypeToken<Map<String, String>> {
}
