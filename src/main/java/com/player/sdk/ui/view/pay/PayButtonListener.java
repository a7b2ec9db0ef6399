/*
 * Handles a tap on the pay button: it reads the channel selected in PayView, shows the loading
 * view, and asks the server for app pay info, handing the reply to a PayOrderCallback that carries
 * the channel's display name.
 */
package com.player.sdk.ui.view.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;

import org.json.JSONObject;

public class PayButtonListener implements View.OnClickListener {
    public final Context context;
    public final ListenerRegistry listener;
    public final PayView payView;

    public PayButtonListener(PayView payView, Context context, ListenerRegistry listener) {
        this.payView = payView;
        this.context = context;
        this.listener = listener;
    }

    public void onClick(View view) {
        try {
            // "-1" is PayView's value for no selection, which stays in place when the channel list
            // came out empty.
            if (TextUtils.isEmpty(this.payView.selectedChannel) || this.payView.selectedChannel.equals("-1")) {
                payView.showToast(context, "请选择支付方式");
                return;
            }
            JSONObject channel = new JSONObject(this.payView.selectedChannel);
            // The key is sent to the server; the name picks the payment branch in
            // PayOrderCallback.
            String channelKey = channel.optString("key");
            String channelName = channel.optString("name");
            this.listener.addListener(new ViewOperation(ViewType.Loading));
            SdkApiClient.getInstance().getAppPayInfo(this.payView.payParams.getPayParams(), channelKey, new PayOrderCallback(this, channelName));
        } catch (Exception e) {
            // Errors here, such as unparsable channel JSON, are only logged.
            payView.error(e, "Pay-onClick");
        }
    }
}
