/*
 * Closes the real-name screen when its title close button is tapped.
 */
package com.player.sdk.ui.view;

import app.sdk.view.ActionCallback;
import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class RealNameCallback implements ActionCallback {
    private final ListenerRegistry registry;

    public RealNameCallback(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onAction() {
        // Removes the RealName view operation, which is the same call RealNameView's bridge makes
        // after verification.
        registry.removeListener(new ViewOperation(ViewType.RealName));
    }
}
