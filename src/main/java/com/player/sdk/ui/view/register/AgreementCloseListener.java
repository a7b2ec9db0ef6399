/*
 * Keeps only the registry it was built with. Each onAction removes a newly built Agreement
 * ViewOperation, so one instance can serve any number of presses.
 */
package com.player.sdk.ui.view.register;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.view.ActionCallback;
import app.sdk.view.ListenerRegistry;

/**
 * Title-bar close callback. It removes the Agreement operation, the same as Back does in
 * AgreementView.
 */
public class AgreementCloseListener implements ActionCallback {
    public final ListenerRegistry registry;

    public AgreementCloseListener(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onAction() {
        registry.removeListener(new ViewOperation(ViewType.Agreement));
    }
}
