/*
 * Handles the result map that the Alipay SDK returns, on the UI thread after AliPayRunnable posts
 * it. It pulls the status, result and memo out of the map and logs them. Only status "9000" leads
 * to a server check through checkPayResult, whose callbacks report the outcome and finish the view
 * themselves. Any other status ends in a failure message, the purchase report update and a Finish
 * request.
 */
package com.player.sdk.ui.view.pay;

import android.text.TextUtils;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.callback.StringCallback;
import app.sdk.view.ListenerRegistry;
import sdk.core.SdkManager;

import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.model.code.Code;

import java.util.Map;

public class AliPayResultRunnable implements Runnable {
    public final AliPayRunnable aliPayRunnable;
    /**
     * Raw map from payV2; each key and each matched value is cast to String, so any other type
     * throws ClassCastException.
     */
    public final Map result;

    public AliPayResultRunnable(AliPayRunnable aliPay, Map map) {
        this.aliPayRunnable = aliPay;
        this.result = map;
    }

    @Override
    public void run() {
        String str = null;
        String str2 = null;
        String str3 = null;
        // Other keys are ignored, and a missing key leaves its variable null, which the log line
        // shows as "null".
        for (Object key : this.result.keySet()) {
            String str4 = (String) key;
            if (TextUtils.equals(str4, "resultStatus")) {
                str2 = (String) this.result.get(str4);
            } else if (TextUtils.equals(str4, "result")) {
                str = (String) this.result.get(str4);
            } else if (TextUtils.equals(str4, "memo")) {
                str3 = (String) this.result.get(str4);
            }
        }
        this.aliPayRunnable.callback.buttonListener.payView.log("AliPay", "resultStatus:" + str2 + "\nresult:" + str + "\nmemo:" + str3);
        // TextUtils.equals treats a null status as unequal to "9000", so a map without
        // resultStatus takes the failure branch.
        if (TextUtils.equals(str2, "9000")) {
            final PayView payView = this.aliPayRunnable.callback.buttonListener.payView;
            final ListenerRegistry viewListener = this.aliPayRunnable.callback.buttonListener.listener;
            try {
                SdkApiClient.getInstance().checkPayResult(payView.payParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        payView.updateTtLog();
                        SdkManager.getInstance().sdkListener.payCallback(payView.payParams.getOrderId());
                        viewListener.removeListener(new ViewOperation(ViewType.Finish));
                    }

                    @Override
                    public void onString(String s) {
                        payView.updateTtLog();
                        if (s == null || s.equals("")) {
                            s = "支付失败";
                        }
                        SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, s);
                        viewListener.removeListener(new ViewOperation(ViewType.Finish));
                    }
                });
                // The callbacks above finish the view, so this return skips the shared finishing
                // steps at the end.
                return;
            } catch (Exception e) {
                payView.error(e, "checkPayResult");
                SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "支付失败");
            }
        } else {
            ISdkListener iSdkListener = SdkManager.getInstance().sdkListener;
            Code code = Code.PAY_FAILED;
            // Worked example: "6001" becomes "用户取消", "6002" becomes "网络连接出错", and a missing or any
            // other status becomes "支付不成功".
            if (TextUtils.equals(str2, "6001")) {
                str2 = "用户取消";
            } else if (TextUtils.equals(str2, "6002")) {
                str2 = "网络连接出错";
            } else {
                str2 = "支付不成功";
            }
            iSdkListener.onErrorCallback(code, str2);
        }
        this.aliPayRunnable.callback.buttonListener.payView.updateTtLog();
        this.aliPayRunnable.callback.buttonListener.listener.removeListener(new ViewOperation(ViewType.Finish));
    }
}
