/*
 * Forwards a tap on the agreement text to the shared ListenerRegistry as an Agreement view
 * operation. What happens next is left to the registry's implementation.
 */
package com.player.sdk.ui.view.register;

import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class AgreementClickListener implements View.OnClickListener {

    public final ListenerRegistry listener;

    public AgreementClickListener(ListenerRegistry listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.addListener(new ViewOperation(ViewType.Agreement));
    }
}
