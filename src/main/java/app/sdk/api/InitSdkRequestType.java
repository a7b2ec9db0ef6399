package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取qq信息请求数据类型
 *
 */
public class InitSdkRequestType extends TypeToken<Map<String, String>> {
}
