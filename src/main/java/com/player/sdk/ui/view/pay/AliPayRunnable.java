/*
 * Runs the Alipay payV2 call with the order's pay data on the thread PayOrderCallback starts, logs
 * the returned map, and posts it to AliPayResultRunnable on the game activity's UI thread.
 */
package com.player.sdk.ui.view.pay;

import sdk.core.SdkManager;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayRunnable implements Runnable {
    public final PayOrderCallback callback;
    public final String payData;

    public AliPayRunnable(PayOrderCallback callback, String payData) {
        this.callback = callback;
        this.payData = payData;
    }

    @Override
    public void run() {
        Map payV2 = new PayTask(SdkManager.getInstance().initParams.getGameActivity()).payV2(this.payData, true);
        this.callback.buttonListener.payView.log("AliPay", "map:" + payV2);
        SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new AliPayResultRunnable(this, payV2));
    }
}
