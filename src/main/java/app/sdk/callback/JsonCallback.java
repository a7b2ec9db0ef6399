/*
 * Receives the reply of one request, on one of its two methods.
 */
package app.sdk.callback;

import org.json.JSONObject;

/**
 * Reply of ApiClient.post: the data object on success, the failure text otherwise.
 */
public interface JsonCallback {
    void onJson(JSONObject data);

    void onString(String msg);
}
