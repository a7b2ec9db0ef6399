package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 订单查询请求参数Map类型
 *
 */
public class PayQueryResponseType extends TypeToken<Map<String, String>> {
}
