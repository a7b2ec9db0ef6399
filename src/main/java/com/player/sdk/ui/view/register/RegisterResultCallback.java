/*
 * Receives the reply to one registration attempt. It reaches the registry, context and form values
 * through the PhoneRegisterClickListener it was made with. The string path removes Loading first.
 * It then either opens a two-button dialog for one exact server message, or reports failure to
 * TtAppLogManager and shows the text as a toast. The success path saves the credentials, reports
 * to both managers and logs in with them straight away. The dialog buttons receive this instance
 * and the dialog itself, so ChangePasswordClickListener reads the phone and code through this
 * object.
 */
package com.player.sdk.ui.view.register;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.callback.StringCallback;
import app.util.AppUtils;

import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;

/**
 * Handles the reply to the phone registration request.
 */
public class RegisterResultCallback implements StringCallback {
    public final PhoneRegisterClickListener registerClick;

    public RegisterResultCallback(PhoneRegisterClickListener registerClick) {
        this.registerClick = registerClick;
    }

    @Override
    public void onString(String text) {
        // Removed before either branch, so both the dialog path and the toast path end with
        // Loading gone.
        registerClick.registry.removeListener(new ViewOperation(ViewType.Loading));
        // Exact match on the server text. Any other text is reported as a failed registration and
        // shown as a toast.
        if (text.equals("手机号已被注册")) {
            AlertDialog dialog = (new AlertDialog.Builder(registerClick.context)).create();
            dialog.setTitle("错误");
            dialog.setMessage("该手机号已经注册过,是否修改该手机账号密码？");
            // Uses the neutral and positive slots, so the dialog has no negative button. Each slot
            // has its own listener.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "修改密码", new ChangePasswordClickListener(this));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new CancelClickListener(dialog));
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            TtAppLogManager.getInstance().register("Register", false);
            registerClick.phoneRegister.showToast(registerClick.context, text);
        }
    }

    /**
     * This path is treated as a successful registration. It saves the credentials through
     * SaveBitmap, reports success to both managers, then logs in with the same phone and password.
     * It does not remove Loading itself.
     */
    @Override
    public void onSuccess(String message) {
        // The phone is saved as the username, so the stored account and the login below use the
        // same phone and password pair.
        registerClick.registry.addListener(new ViewOperation(ViewType.SaveBitmap, AppUtils.builderOf("{\n\"username\": \"").append(registerClick.phoneRegister.phone).append("\",\n\"password\": \"").append(registerClick.phoneRegister.password).append("\"\n}").toString()));
        GdtDmpManager.getInstance().Register();
        TtAppLogManager.getInstance().register("Register", true);
        registerClick.phoneRegister.login(registerClick.context, registerClick.phoneRegister.phone, registerClick.phoneRegister.password, true, registerClick.registry);
    }
}
