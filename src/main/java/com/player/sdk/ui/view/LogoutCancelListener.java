/*
 * Handles the logout dialog's cancel button by closing the hosting activity, which it reaches
 * through the marker, and leaves the signed-in user unchanged.
 */
package com.player.sdk.ui.view;

import android.view.View;

import app.sdk.view.LogoutMarker;

import com.player.sdk.ui.PlayerActivity.LogoutHandler;

public class LogoutCancelListener implements View.OnClickListener {
    private final LogoutMarker marker;

    public LogoutCancelListener(LogoutMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        LogoutHandler handler = (LogoutHandler) marker;
        handler.activity.finish();

        // Zero for both animation ids turns off the closing animation.
        handler.activity.overridePendingTransition(0, 0);
    }
}
