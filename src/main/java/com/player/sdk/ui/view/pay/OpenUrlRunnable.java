/*
 * Opens the payment URL with an ACTION_VIEW intent from the button listener's context, leaving the
 * system to pick the app; PayOrderCallback runs it on the UI thread.
 */
package com.player.sdk.ui.view.pay;

import android.content.Intent;
import android.net.Uri;

public class OpenUrlRunnable implements Runnable {
    public final PayOrderCallback callback;
    public final String url;

    public OpenUrlRunnable(PayOrderCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        this.callback.buttonListener.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
