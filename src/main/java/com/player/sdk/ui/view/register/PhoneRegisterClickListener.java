/*
 * Reads the phone, code and password strings held in PhoneRegister at click time. The checks run
 * in a fixed order: empty fields, password length and characters, password equal to phone, then
 * the emulator flag. The first check that fails shows its toast and stops, so a click gives at
 * most one message. When every check passes, it adds Loading and sends the request with a
 * RegisterResultCallback that holds this listener. Through this listener the callback later
 * reaches the registry, context and form values.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.view.ListenerRegistry;
import sdk.core.SdkManager;

import java.util.regex.Pattern;

/**
 * Validates the form and submits the phone registration.
 */
public class PhoneRegisterClickListener implements View.OnClickListener {
    public final PhoneRegister phoneRegister;

    public final Context context;

    public final ListenerRegistry registry;

    public PhoneRegisterClickListener(PhoneRegister phoneRegister, Context context, ListenerRegistry registry) {
        this.phoneRegister = phoneRegister;
        this.context = context;
        this.registry = registry;
    }

    @Override
    public void onClick(View v) {
        // All three fields must be non-empty, and null counts as empty.
        if (!TextUtils.isEmpty(phoneRegister.phone) && !TextUtils.isEmpty(phoneRegister.code) && !TextUtils.isEmpty(phoneRegister.password)) {
            // The password must be 6 to 32 letters, digits or underscores. "abc_123" passes;
            // "abc12" and "abc-123" fail.
            if (phoneRegister.password.length() < 6 || phoneRegister.password.length() > 32 || !Pattern.matches("^[a-zA-Z_0-9]+$", phoneRegister.password)) {
                phoneRegister.showToast(context, "密码长度应为6～32位大小写英文或数字！");
            } else if (phoneRegister.password.equals(phoneRegister.phone)) {
                phoneRegister.showToast(context, "密码不能与账号一致!");
            } else {
                // Emulators are refused before any request is made.
                if (SdkManager.getInstance().emulator) {
                    phoneRegister.showToast(context, "当前设备是模拟器,不允许注册");
                } else {
                    // Loading is removed by RegisterResultCallback when a string reply arrives.
                    registry.addListener(new ViewOperation(ViewType.Loading));
                    SdkApiClient.getInstance().phoneRegister(phoneRegister.phone, phoneRegister.code,
                            phoneRegister.password, new RegisterResultCallback(this));
                }
            }
        } else {
            phoneRegister.showToast(context, "输入不能为空");
        }
    }
}
