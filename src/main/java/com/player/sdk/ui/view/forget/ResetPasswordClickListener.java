/*
 * Validates the two password fields on the reset screen and sends the update. Each must be 6 to 32
 * characters of ASCII letters, digits or underscore, and the two must be equal. The request uses
 * the username passed in at construction rather than one read from the view.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;

import java.util.regex.Pattern;

public class ResetPasswordClickListener implements View.OnClickListener {

    public final Context context;
    public final ListenerRegistry registry;
    public final String username;
    public final ResetPasswordView owner;

    public ResetPasswordClickListener(ResetPasswordView owner, Context context, ListenerRegistry registry, String username) {
        this.owner = owner;
        this.context = context;
        this.registry = registry;
        this.username = username;
    }

    public void onClick(View v) {
        // Anchored to the whole string: "abc_123" passes and "abc-123" fails on the hyphen. Length
        // is checked separately, so the 5-character "abc12" fails though it matches.
        String regex = "^[a-zA-Z_0-9]+$";
        if (owner.password.length() >= 6 && owner.password.length() <= 32 && Pattern.matches(regex, owner.password)) {
            // The same message is shown whichever field fails the length or character rule;
            // equality is compared only after both pass.
            if (owner.confirmPassword.length() >= 6 && owner.confirmPassword.length() <= 32 && Pattern.matches(regex, owner.confirmPassword)) {
                if (owner.password.equals(owner.confirmPassword)) {
                    // Loading is added before the request, and ResetPasswordCallback removes it on
                    // either reply.
                    registry.addListener(new ViewOperation(ViewType.Loading));
                    SdkApiClient.getInstance().updatePassword(username, owner.password, new ResetPasswordCallback(this));
                } else {
                    owner.showToast(context, "两次输入的密码不一致");
                }
            } else {
                owner.showToast(context, "密码长度应为6～32位大小写英文或数字！");
            }
        } else {
            owner.showToast(context, "密码长度应为6～32位大小写英文或数字！");
        }
    }
}
