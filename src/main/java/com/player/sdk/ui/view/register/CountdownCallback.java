/*
 * Built by SendCodeListener for each send-code request, bound to the button passed with that
 * request. The context and the phone-row layout are reached through that listener. onTick and
 * onFinish mirror each other: enabled state, label, background drawable, and the row with its
 * second child are set one way during the count and restored on finish. Both call
 * layout.getChildAt(1), so the row needs at least two children or a NullPointerException follows.
 */
package com.player.sdk.ui.view.register;

import android.annotation.SuppressLint;
import android.widget.Button;

import app.util.AppUtils;
import app.util.codec.CountdownTimerHolder;

/**
 * Drives the code button through the countdown. While ticking it is disabled and gray with the
 * value shown; on finish it is blue and enabled again.
 */
public class CountdownCallback implements CountdownTimerHolder.CountdownListener {
    public final SendCodeListener sendCodeListener;

    public final Button button;

    public CountdownCallback(SendCodeListener sendCodeListener, Button button) {
        this.sendCodeListener = sendCodeListener;
        this.button = button;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling repeats on every tick and has no other effect when repeated. Whichever tick
        // arrives first locks the button.
        button.setEnabled(false);
        // Shows millisUntilFinished as passed, with no conversion. A value of 57 gives "重新发送(57)".
        this.button.setText("重新发送(" + millisUntilFinished + ")");
        button.setBackgroundResource(AppUtils.getResourceId(sendCodeListener.context, "drawable",
                "player_button_bg_gray"));
        // The phone row and its field (child 1) are disabled together with the button and enabled
        // again on finish.
        sendCodeListener.layout.setEnabled(false);
        sendCodeListener.layout.getChildAt(1).setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores every property onTick changed, so a finished countdown leaves no view disabled.
        this.button.setEnabled(true);
        button.setText("重新发送");
        button.setBackgroundResource(AppUtils.getResourceId(sendCodeListener.context, "drawable",
                "player_button_bg_blue"));
        sendCodeListener.layout.setEnabled(true);
        sendCodeListener.layout.getChildAt(1).setEnabled(true);
    }
}
