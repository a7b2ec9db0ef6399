/*
 * Posted to the UI thread by PayOrderCallback, this schedules WebPayCallbackRunnable 3000 ms later
 * on a Handler for the current thread's looper.
 */
package com.player.sdk.ui.view.pay;

import android.os.Handler;

public class DelayedWebPayRunnable implements Runnable {
    public final PayOrderCallback callback;
    public final String url;

    public DelayedWebPayRunnable(PayOrderCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new WebPayCallbackRunnable(this), 3000L);
    }
}
