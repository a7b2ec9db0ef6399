package app.sdk.api;

import app.sdk.callback.JsonCallback;
import app.sdk.callback.StringCallback;

import org.json.JSONObject;

/**
 * 获取应用订单的回调
 *
 */
public class AppPayInfoCallback implements JsonCallback {
    public final StringCallback callback;

    public AppPayInfoCallback(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * A JSON object reply counts as a failure. Its text is handed to the caller's onError.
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
