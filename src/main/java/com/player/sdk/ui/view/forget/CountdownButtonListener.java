/*
 * Drives the send-code button from a countdown. On each tick the button and the owner's phone
 * input row are disabled, the button turns grey and its text shows the value passed in. On finish
 * both are enabled again, the button turns blue and offers resending.
 */
package com.player.sdk.ui.view.forget;

import android.annotation.SuppressLint;
import android.widget.Button;

import app.util.AppUtils;
import app.util.codec.CountdownTimerHolder;

public class CountdownButtonListener implements CountdownTimerHolder.CountdownListener {

    public final Button button;
    public final SendCodeListener owner;

    public CountdownButtonListener(SendCodeListener owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新发送");
        // The owner's context is used only to look up the drawable by name; the owner's layout is
        // enabled here so the phone row follows the button's state.
        button.setBackgroundResource(AppUtils.getResourceId(owner.context, "drawable", "player_button_bg_blue"));
        owner.layout.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText("重新发送(" + millisUntilFinished + ")");
        button.setBackgroundResource(AppUtils.getResourceId(owner.context, "drawable", "player_button_bg_gray"));
        owner.layout.setEnabled(false);
    }
}
