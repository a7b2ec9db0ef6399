package app.sdk.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 充值查询请求数据类型
 *
 */
public class CheckPayRequestType extends TypeToken<Map<String, String>> {
}
