package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 礼包码请求参数Map类型
 *
 */
public class GiftCodeResponseType extends TypeToken<Map<String, String>> {
}
