package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 礼包码请求类型
 *
 */
public class GiftCodeRequestType extends TypeToken<Map<String, String>> {
}
