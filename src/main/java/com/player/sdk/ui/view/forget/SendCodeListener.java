/*
 * Connects the code field's button to the SMS request and passes the typed code back to the
 * ForgetPassView owner. showText stores the code. bindButton needs a phone matching phoneRegex. It
 * then keeps the code EditText for onReceiver, configures the countdown, adds Loading and sends
 * the request. The countdown starts only after a JSON reply, so a failed request leaves the button
 * unchanged.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.sdk.view.ButtonCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;

import java.util.regex.Pattern;

public class SendCodeListener implements ButtonCallback {

    public final Context context;
    /**
     * The phone input row, which CountdownButtonListener disables while the countdown ticks and
     * enables again when it finishes.
     */
    public final LinearLayout layout;
    public final ListenerRegistry registry;
    public final ForgetPassView owner;


    public SendCodeListener(ForgetPassView owner, Context context, LinearLayout layout, ListenerRegistry registry) {
        this.owner = owner;
        this.context = context;
        this.layout = layout;
        this.registry = registry;
    }

    @Override
    public void showText(String code) {
        this.owner.code = code;
    }

    @Override
    public void bindButton(EditText editText, Button button) {
        if (!TextUtils.isEmpty(owner.phone) && Pattern.matches(owner.phoneRegex, owner.phone)) {
            owner.codeInput = editText;
            // configure is called before every accepted request, with 120 and a new
            // CountdownButtonListener for the pressed button.
            owner.countdown.configure(120L, new CountdownButtonListener(this, button));
            registry.addListener(new ViewOperation(ViewType.Loading));
            SdkApiClient.getInstance().sendSmsCode(owner.phone, new SendCodeCallback(this));
        } else {
            // With an empty or non-matching phone, nothing is configured or sent and codeInput
            // keeps its previous value.
            owner.showToast(context, "请输入正确的手机号");
        }
    }
}
