package app.sdk.api;

import app.sdk.callback.JsonCallback;
import app.sdk.callback.StringCallback;

import org.json.JSONObject;

/**
 * 注册的回调
 *
 */
public class PhoneRegisterCallback implements JsonCallback {
    public final StringCallback callback;

    public PhoneRegisterCallback(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * A JSON object reply is the success data. Its text goes to the caller's onSuccess.
     */
    @Override
    public void onJson(JSONObject jsonObject) {
        callback.onSuccess(jsonObject.toString());
    }

    @Override
    public void onString(String string) {
        callback.onString(string);
    }
}
