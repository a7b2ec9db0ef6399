package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 进入游戏的数据上报请求参数Map类型
 *
 */
public class EnterGameResponseType extends TypeToken<Map<String, String>> {
}
