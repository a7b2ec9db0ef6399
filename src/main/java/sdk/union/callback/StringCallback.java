/*
 * Success or failure callback; ChannelApiClient passes it the reply JSON text or the failure
 * message.
 */
package sdk.union.callback;

public interface StringCallback {
    void onSuccess(String msg);

    void onFailure(String msg);
}
