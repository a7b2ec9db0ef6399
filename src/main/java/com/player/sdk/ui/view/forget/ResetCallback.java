/*
 * Handles the server reply to the username, phone and code check. Both paths remove the Loading
 * operation. A tips string is shown as a toast, and success adds a ResetPassword operation
 * carrying the owner's username.
 */
package com.player.sdk.ui.view.forget;

import app.sdk.callback.StringCallback;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class ResetCallback implements StringCallback {

    public final ResetClickListener click;

    public ResetCallback(ResetClickListener click) {
        this.click = click;
    }

    @Override
    public void onSuccess(String error) {
        // Loading is removed before ResetPassword is added; username is read from the owner now,
        // not when the request was sent.
        click.registry.removeListener(new ViewOperation(ViewType.Loading));
        click.registry.addListener(new ViewOperation(ViewType.ResetPassword, click.owner.username));
    }

    @Override
    public void onString(String tips) {
        click.owner.showToast(click.context, tips);
        click.registry.removeListener(new ViewOperation(ViewType.Loading));
    }
}
