/*
 * Handles the outcome of the register request started by RegisterClickListener. It reads the
 * entered credentials, context and registry through that listener's public fields. On success it
 * emits a SaveBitmap operation carrying the credentials as JSON, reports the registration and then
 * logs in. On a string response it reports a failure, shows the text as a toast and removes the
 * loading operation.
 */
package com.player.sdk.ui.view.register;

import app.util.AppUtils;
import app.sdk.callback.StringCallback;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;

public class RegisterCallback implements StringCallback {

    public final RegisterClickListener clickListener;

    public RegisterCallback(RegisterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(String error) {
        // The JSON has the keys username and password, which are the same keys UserInfoView's
        // constructor reads.
        clickListener.listener.addListener(new ViewOperation(ViewType.SaveBitmap, AppUtils.builderOf("{\n\"username\": \"")
                .append(clickListener.registerView.username).append("\",\n\"password\": \"")
                .append(clickListener.registerView.password).append("\"\n}").toString()));
        GdtDmpManager.getInstance().Register();
        TtAppLogManager.getInstance().register("Register",true);
        // Login reuses the credentials that were just registered, so the user does not enter them
        // again.
        clickListener.registerView.login(clickListener.context, clickListener.registerView.username, clickListener.registerView.password, true, clickListener.listener);
    }

    @Override
    public void onString(String response) {
        TtAppLogManager.getInstance().register("Register",false);
        clickListener.registerView.showToast(clickListener.context, response);
        clickListener.listener.removeListener(new ViewOperation(ViewType.Loading));
    }
}
