package app.sdk.api;

import app.sdk.callback.JsonCallback;
import app.sdk.callback.StringCallback;

import org.json.JSONObject;

/**
 * 获取支付信息的回调
 *
 */
public class PayInfoCallback implements JsonCallback {
    public final StringCallback callback;

    public PayInfoCallback(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * A JSON object reply counts as failure. Its text is passed to the caller's onError.
     */
    @Override
    public void onJson(JSONObject jsonObject) {
        callback.onError(jsonObject.toString());
    }

    @Override
    public void onString(String string) {
        callback.onString(string);
    }
}
