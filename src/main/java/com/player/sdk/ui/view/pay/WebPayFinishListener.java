/*
 * Keeps the registry it was given. On every onAction it builds a new Finish ViewOperation and
 * removes it, so no operation instance is held between presses.
 */
package com.player.sdk.ui.view.pay;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.view.ActionCallback;
import app.sdk.view.ListenerRegistry;

/**
 * Close-button callback for the pay title bar. Each press removes the Finish operation from the
 * registry.
 */
public class WebPayFinishListener implements ActionCallback {
    public final ListenerRegistry registry;

    public WebPayFinishListener(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onAction() {
        registry.removeListener(new ViewOperation(ViewType.Finish));
    }
}
