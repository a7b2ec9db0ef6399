/*
 * Reaches the countdown, the registry and the context through the SendCodeListener that sent the
 * request, and keeps no state of its own.
 */
package com.player.sdk.ui.view.register;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Result of the send-code request. Both paths remove Loading. Only the JSON path starts the
 * countdown, so a failure leaves the button usable for another try.
 */
public class SmsRequestCallback implements JsonCallback {
    public final SendCodeListener sendCodeListener;

    public SmsRequestCallback(SendCodeListener sendCodeListener) {
        this.sendCodeListener = sendCodeListener;
    }

    @Override
    public void onJson(JSONObject json) {
        // The countdown was configured by bindButton just before this request was sent, so it
        // ticks on the button from that call. It is started before Loading is removed.
        sendCodeListener.phoneRegister.countdown.startCountdown();
        sendCodeListener.registry.removeListener(new ViewOperation(ViewType.Loading));
    }

    @Override
    public void onString(String message) {
        // The failure text from the request is shown as it is.
        sendCodeListener.phoneRegister.showToast(sendCodeListener.context, message);
        sendCodeListener.registry.removeListener(new ViewOperation(ViewType.Loading));
    }
}
