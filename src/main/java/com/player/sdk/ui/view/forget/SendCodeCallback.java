/*
 * Handles the reply to the SMS code request. A JSON reply counts as success and starts the owner's
 * countdown, configured just before the request; the JSON content is not read. A tips string is
 * shown as a toast. Both paths remove Loading.
 */
package com.player.sdk.ui.view.forget;

import app.sdk.callback.JsonCallback;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import org.json.JSONObject;

public class SendCodeCallback implements JsonCallback {

    public final SendCodeListener listener;

    public SendCodeCallback(SendCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onJson(JSONObject json) {
        listener.owner.countdown.startCountdown();
        listener.registry.removeListener(new ViewOperation(ViewType.Loading));
    }

    @Override
    public void onString(String tips) {
        listener.owner.showToast(listener.context, tips);
        listener.registry.removeListener(new ViewOperation(ViewType.Loading));
    }
}
