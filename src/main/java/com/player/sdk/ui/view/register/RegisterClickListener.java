/*
 * Validates the register form held in RegisterView when the register button is tapped. Only if
 * every check passes does it show the loading operation and send the register request with a
 * RegisterCallback bound to this listener. Each failed check shows a toast and returns, so at most
 * one message appears per tap. Checks run in this order: agreement, empty fields, username format,
 * password format, then the emulator flag.
 */
package com.player.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.sdk.api.SdkApiClient;
import sdk.core.SdkManager;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import java.util.regex.Pattern;

public class RegisterClickListener implements View.OnClickListener {

    public final RegisterView registerView;
    public final Context context;
    public final ListenerRegistry listener;

    public RegisterClickListener(RegisterView registerView, Context context, ListenerRegistry listener) {
        this.registerView = registerView;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (!registerView.agreed) {
            registerView.showToast(context, "请先阅读并同意'用户协议'");
            return;
        }
        if (TextUtils.isEmpty(registerView.username) || TextUtils.isEmpty(registerView.password)) {
            registerView.showToast(context, "账号或密码都不能为空！");
            return;
        }
        // The pattern accepts one or more ASCII letters, digits or underscores; length limits are
        // checked separately.
        String rule = "^[a-zA-Z_0-9]+$";
        // Example: "abc" fails on length 3, while "user_01" passes; the ten-digit name
        // RegisterView generates also passes.
        if (registerView.username.length() < 4 || registerView.username.length() > 32 || !Pattern.matches(rule, registerView.username)) {
            registerView.showToast(context, "账号长度应为4～32位大小写英文或数字！");
            return;
        }
        // The six-digit password RegisterView generates sits exactly at the lower bound of 6.
        if (registerView.password.length() < 6 || registerView.password.length() > 32 || !Pattern.matches(rule, registerView.password)) {
            registerView.showToast(context, "密码长度应为6～32位大小写英文或数字！");
            return;
        }
        if (SdkManager.getInstance().emulator) {
            registerView.showToast(context, "当前设备是模拟器,不允许注册");
            return;
        }
        // Loading is added before the request so that RegisterCallback.onString can remove it when
        // the request returns a message.
        listener.addListener(new ViewOperation(ViewType.Loading));
        SdkApiClient.getInstance().register(registerView.username, registerView.password, new RegisterCallback(this));
    }
}
