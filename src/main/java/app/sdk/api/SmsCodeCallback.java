/*
 * Passes the verification-code reply on to the wrapped JsonCallback unchanged: a JSON reply goes
 * to onJson and a text reply to onString, without the conversion to text that the StringCallback
 * wrappers perform.
 */
package app.sdk.api;

import app.sdk.callback.JsonCallback;

import org.json.JSONObject;

/**
 * 发送验证码的回调
 *
 */
public class SmsCodeCallback implements JsonCallback {
    public final JsonCallback callback;

    public SmsCodeCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        callback.onJson(jsonObject);
    }

    @Override
    public void onString(String string) {
        callback.onString(string);
    }
}
