/*
 * Runs after the delay that DelayedWebPayRunnable sets and asks the registry to open the WebPay
 * view for the payment URL.
 */
package com.player.sdk.ui.view.pay;

import app.util.AppUtils;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class WebPayCallbackRunnable implements Runnable {
    public final DelayedWebPayRunnable delayedRunnable;

    public WebPayCallbackRunnable(DelayedWebPayRunnable delayedWebPayRunnable) {
        this.delayedRunnable = delayedWebPayRunnable;
    }

    @Override
    public void run() {
        // The payload is JSON text built by concatenation; a url of u gives {"type": "WeChat",
        // "url": "u"}, spread over several lines.
        this.delayedRunnable.callback.buttonListener.listener.addListener(new ViewOperation(ViewType.WebPay, AppUtils.newBuilder("{\n\"type\": \"WeChat\",\n\"url\": \"").append(this.delayedRunnable.url).append("\"\n}").toString()));
    }
}
