package app.sdk.callback;

/**
 * Marker for the listener handed to SdkApiClient.initSdk.
 */
public interface BaseListener {
}
