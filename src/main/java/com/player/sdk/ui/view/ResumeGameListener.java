/*
 * Handles the continue button on the exit prompt: it restores the previous view or closes the
 * activity, then tells the game that the player stays.
 */
package com.player.sdk.ui.view;

import android.view.View;

import app.sdk.view.ExitMarker;
import sdk.core.SdkManager;

import com.player.sdk.ui.PlayerActivity.ExitHandler;

public class ResumeGameListener implements View.OnClickListener {
    private final ExitMarker marker;

    public ResumeGameListener(ExitMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        ExitHandler handler = (ExitHandler) marker;

        // Return to the view shown before the exit prompt, or close when there is none; an ExitView
        // built without a marker has no activity to return to
        if (handler != null) {
            if (handler.activity.previousOperation != null) {
                handler.activity.showView(handler.activity.previousOperation);

                // The operation is cleared after it is shown so that a later resume does not
                // return to the same view again.
                handler.activity.previousOperation = null;
            } else {
                handler.activity.finish();

                handler.activity.overridePendingTransition(0, 0);
            }
        }

        // False tells the SDK listener that the player chose not to exit.
        SdkManager.getInstance().sdkListener.onExist(false);
    }
}
