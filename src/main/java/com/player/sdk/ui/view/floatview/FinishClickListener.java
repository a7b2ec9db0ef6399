/*
 * Click handler that, when tapped, hands a new Finish view operation to the shared registry's
 * removeListener; the registry is its only state.
 */
package com.player.sdk.ui.view.floatview;

import android.view.View;

import app.sdk.view.ListenerRegistry;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

public class FinishClickListener implements View.OnClickListener {
    public final ListenerRegistry registry;

    public FinishClickListener(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onClick(View v) {
        registry.removeListener(new ViewOperation(ViewType.Finish));
    }

}
