/*
 * Click handler that, on every click, adds a ViewOperation of type ForgetPassCustomerInfo to the
 * registry it was given, with no checks or other state.
 */
package com.player.sdk.ui.view.forget;

import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class ForgetPassCustomerInfoListener implements View.OnClickListener {

    public final ListenerRegistry listener;

    public ForgetPassCustomerInfoListener(ListenerRegistry listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.addListener(new ViewOperation(ViewType.ForgetPassCustomerInfo));
    }
}
