package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 游戏进入的数据上报
 *
 */
public class EnterGameRequestType extends TypeToken<Map<String, String>> {
}
