/*
 * Receives the server's reply to getAppPayInfo and starts the payment for the chosen channel. It
 * stores the order id in the pay view's params first, then branches on the channel's display name.
 * WeChat opens the URL now or after a delay and marks the result as pending for PayView.refresh().
 * Alipay hands the pay data to AliPayRunnable on a new thread, and platform coin or voucher is
 * rejected. Failures are reported as PAY_FAILED.
 */
package com.player.sdk.ui.view.pay;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.sdk.callback.StringCallback;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import sdk.core.SdkManager;

import com.player.sdk.model.code.Code;

import java.util.List;

import org.json.JSONObject;

public class PayOrderCallback implements StringCallback {
    public final PayButtonListener buttonListener;
    public final String payType;

    public PayOrderCallback(PayButtonListener payButtonListener, String payType) {
        this.buttonListener = payButtonListener;
        this.payType = payType;
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws if order_id is missing, which skips every branch and lands in the
            // catch below.
            str = jSONObject.getString("order_id");
            this.buttonListener.payView.payParams.setOrderId(str);
            if (this.payType.equals("微信")) {
                // Checks whether WeChat is installed
                List<PackageInfo> installedPackages = this.buttonListener.context.getPackageManager().getInstalledPackages(0);
                boolean weChatInstalled = false;
                if (installedPackages != null) {
                    // Compares every installed package name with the WeChat package; a null list
                    // counts as not installed.
                    for (int i = 0; i < installedPackages.size(); i++) {
                        if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                            weChatInstalled = true;
                            break;
                        }
                    }
                }
                if (weChatInstalled) {
                    str = jSONObject.getString("payURL");
                    if (TextUtils.isEmpty(str)) {
                        SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "''微信'支付URL为Null");
                        // Only Loading is removed here, so the pay view stays open.
                        this.buttonListener.listener.removeListener(new ViewOperation(ViewType.Loading));
                    } else {
                        // optInt gives 0 when id is missing or not a number, so such replies open
                        // the URL at once; other ids show the in-app web view after a delay.
                        if (jSONObject.optInt("id") == 0) {
                            SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new OpenUrlRunnable(this, str));
                        } else {
                            SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new DelayedWebPayRunnable(this, str));
                        }
                        // Lets refresh() query the server. No other path sets this.
                        PayView.setResultPending(this.buttonListener.payView, true);
                    }
                } else {
                    SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "请先安装微信");
                    this.buttonListener.listener.removeListener(new ViewOperation(ViewType.Finish));
                }
            }
            // These are separate ifs, but one name can match only one of them.
            if (this.payType.equals("支付宝")) {
                str = jSONObject.getString("payData");
                // Nothing is finished here; AliPayResultRunnable finishes the view once the result
                // comes back.
                new Thread(new AliPayRunnable(this, str)).start();
            }
            if (this.payType.equals("平台币") || this.payType.equals("代金券")) {
                SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, "该游戏暂不支持此支付方式");
                this.buttonListener.listener.removeListener(new ViewOperation(ViewType.Finish));
            }
        } catch (Exception e) {
            // Any JSON error or failure to start a branch ends here with the exception's message.
            this.buttonListener.payView.error(e, "getAppPayInfo");
            SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, e.getMessage());
            this.buttonListener.listener.removeListener(new ViewOperation(ViewType.Finish));
        }
    }

    @Override
    public void onString(String str) {
        // The server's failure text is passed on unchanged before the view is finished.
        SdkManager.getInstance().sdkListener.onErrorCallback(Code.PAY_FAILED, str);
        this.buttonListener.listener.removeListener(new ViewOperation(ViewType.Finish));
    }
}
