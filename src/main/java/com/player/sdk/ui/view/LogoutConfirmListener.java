/*
 * Handles the logout confirm button: it closes the hosting activity, then clears the session and
 * notifies the game.
 */
package com.player.sdk.ui.view;

import android.view.View;

import app.sdk.view.LogoutMarker;
import floatwindow.FloatWindowManager;
import sdk.core.SdkManager;

import com.player.sdk.model.CurrentUserBean;
import com.player.sdk.ui.PlayerActivity.LogoutHandler;

public class LogoutConfirmListener implements View.OnClickListener {
    private final LogoutMarker marker;

    public LogoutConfirmListener(LogoutMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        LogoutHandler handler = (LogoutHandler) marker;
        handler.activity.finish();

        handler.activity.overridePendingTransition(0, 0);

        // A new CurrentUserBean replaces the signed-in user, and the float window is hidden before
        // the SDK listener's logout runs, so the game is told last.
        SdkManager.getInstance().currentUser = new CurrentUserBean();
        FloatWindowManager.getInstance().hide();
        SdkManager.getInstance().sdkListener.logout();
    }
}
