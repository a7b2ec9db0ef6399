/*
 * The default payment channel. pay forwards the params to the Channel_DefaultSdk singleton, every
 * method name counts as supported, and the constructor ignores its activity.
 */
package com.player.game.union.channel;

import android.app.Activity;

import com.player.game.union.model.TalmeRelPayParams;

import sdk.union.channel.PayChannel;

/**
 * 默认渠道支付口子
 */
public class Channel_DefaultSdk_Pay implements PayChannel {

    public Channel_DefaultSdk_Pay(Activity context) {
    }

    @Override
    public void pay(TalmeRelPayParams params) {
        Channel_DefaultSdk.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
