/*
 * Handles the exit-confirm button: it closes the activity behind the given marker with no
 * transition animation, if there is one, and then tells the game's SDK listener that the player
 * chose to exit.
 */
package com.player.sdk.ui.view;

import android.view.View;

import app.sdk.view.ExitMarker;
import sdk.core.SdkManager;

import com.player.sdk.ui.PlayerActivity.ExitHandler;

public class ExitGameListener implements View.OnClickListener {
    private final ExitMarker marker;

    public ExitGameListener(ExitMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        ExitHandler handler = (ExitHandler) marker;
        // An ExitView built without a marker has no activity to close; the game still hears the choice
        if (handler != null) {
            handler.activity.finish();

            // Zero for both animation ids turns off the closing animation.
            handler.activity.overridePendingTransition(0, 0);
        }

        SdkManager.getInstance().sdkListener.onExist(true);
    }
}
