/*
 * Validates the forgot-password form and starts the server check. The phone must be non-empty and
 * match the owner's phoneRegex before anything else is checked. Loading is added just before the
 * request, and ResetCallback removes it on either outcome.
 */
package com.player.sdk.ui.view.forget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;

import java.util.regex.Pattern;

public class ResetClickListener implements View.OnClickListener {

    public final Context context;
    public final ListenerRegistry registry;
    public final ForgetPassView owner;

    public ResetClickListener(ForgetPassView owner, Context context, ListenerRegistry registry) {
        this.owner = owner;
        this.context = context;
        this.registry = registry;
    }

    public void onClick(View v) {
        if (!TextUtils.isEmpty(owner.phone) && Pattern.matches(owner.phoneRegex, owner.phone)) {
            // The outer test already requires a non-empty phone, so only a missing username or
            // code reaches this toast.
            if (TextUtils.isEmpty(owner.username) || TextUtils.isEmpty(owner.phone) || TextUtils.isEmpty(owner.code)) {
                owner.showToast(context, "输入不能为空");
                return;
            }
            registry.addListener(new ViewOperation(ViewType.Loading));
            // Values are read from the owner at click time, so edits made after the code was sent
            // are the ones checked.
            SdkApiClient.getInstance().checkUserMobileCode(owner.username, owner.phone, owner.code, new ResetCallback(this));
        } else {
            // A non-matching phone is reported even when the other fields are empty, because this
            // test runs first.
            owner.showToast(context, "请输入正确的手机号");
        }
    }
}
