/*
 * Serves as the ButtonCallback for the code row. showText copies the typed text into
 * PhoneRegister.code, and bindButton runs when the send button is used. With a valid phone,
 * bindButton stores the code EditText and reconfigures the shared countdown with 120 and a new
 * CountdownCallback for this button. It then adds Loading and sends the SMS request. The reply
 * goes to SmsRequestCallback, which starts the countdown only on success. The layout field is the
 * phone row that CountdownCallback disables and enables again.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.view.ButtonCallback;
import app.sdk.view.ListenerRegistry;

import java.util.regex.Pattern;

/**
 * Handles the send-code button. showText copies the code input into PhoneRegister.code.
 */
public class SendCodeListener implements ButtonCallback {
    public final PhoneRegister phoneRegister;

    public final Context context;

    public final LinearLayout layout;

    public final ListenerRegistry registry;

    public SendCodeListener(PhoneRegister phoneRegister, Context context, LinearLayout layout, ListenerRegistry registry) {
        this.phoneRegister = phoneRegister;
        this.context = context;
        this.layout = layout;
        this.registry = registry;
    }

    @Override
    public void showText(String msg) {
        // No trimming or checks are done here. PhoneRegisterClickListener later checks the code
        // only for being non-empty.
        phoneRegister.code = msg;
    }

    @Override
    public void bindButton(EditText editText, Button button) {
        // A request goes out only for a non-empty phone matching phoneRegex. Otherwise a toast is
        // shown and no state changes.
        if (!TextUtils.isEmpty(phoneRegister.phone) && (Pattern.matches(phoneRegister.phoneRegex,
                phoneRegister.phone))) {
            phoneRegister.codeInput = editText;
            // Configuring before every request points the countdown at the button passed in this
            // call.
            phoneRegister.countdown.configure(120, new CountdownCallback(this, button));
            // Loading stays until SmsRequestCallback removes it, on either outcome.
            registry.addListener(new ViewOperation(ViewType.Loading));
            SdkApiClient.getInstance().sendSmsCode(phoneRegister.phone, new SmsRequestCallback(this));
        } else {
            phoneRegister.showToast(context, "请输入正确的手机号");
        }
    }
}
