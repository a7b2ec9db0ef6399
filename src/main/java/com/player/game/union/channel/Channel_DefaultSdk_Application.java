/*
 * The default application listener, chosen when no proxy name is configured. Only the attach hook
 * does work: it sets up PlayerApplication with the application and its base context. The create
 * and configuration-change hooks do nothing.
 */
package com.player.game.union.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.player.game.union.impl.sdk.IApplicationListener;
import com.player.sdk.PlayerApplication;

/**
 * 默认渠道 Application 代理
 */
public class Channel_DefaultSdk_Application implements IApplicationListener {

    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyCreate(Application proxyApplication) {

    }

    @Override
    public void onProxyAttachBaseContext(Application proxyApplication, Context base) {
        PlayerApplication.initApplication(proxyApplication,base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
