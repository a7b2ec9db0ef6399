/*
 * Reads the phone and code at press time, not when the dialog was built. It follows
 * RegisterResultCallback to its PhoneRegisterClickListener and then to PhoneRegister. The JSON is
 * put together as plain text, so each value goes in exactly as it is stored.
 */
package com.player.sdk.ui.view.register;

import android.content.DialogInterface;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

/**
 * Dialog action that opens ForgetPass with the entered phone and code.
 */
public class ChangePasswordClickListener implements DialogInterface.OnClickListener {
    public final RegisterResultCallback registerResultCallback;

    public ChangePasswordClickListener(RegisterResultCallback registerResultCallback) {
        this.registerResultCallback = registerResultCallback;
    }

    /**
     * Builds multi-line JSON from the stored values. Phone 13800000000 and code 1234 give
     * {"phone": "13800000000", "code": "1234"}.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are unused, and nothing here dismisses the dialog. It
        // only adds the ForgetPass operation.
        registerResultCallback.registerClick.registry.addListener(new ViewOperation(ViewType.ForgetPass,
                (new StringBuilder()).append("{\n" + "\"phone\": \"").append(registerResultCallback.registerClick.phoneRegister.phone).append("\",\n" + "\"code\": \"").append(registerResultCallback.registerClick.phoneRegister.code).append("\"\n" + "}").toString()));
    }
}
