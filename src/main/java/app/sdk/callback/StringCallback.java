/*
 * Receives the reply of one wrapped request, on one of its two methods.
 */
package app.sdk.callback;

/**
 * Reply passed on by the app.sdk.api wrappers: the success data JSON arrives in onSuccess, the
 * failure text in onString.
 */
public interface StringCallback {
    void onString(String msg);

    void onSuccess(String data);
}
