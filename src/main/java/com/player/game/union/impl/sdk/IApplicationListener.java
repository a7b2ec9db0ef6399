/*
 * Callback set for Application lifecycle events: onProxyCreate (with or without the Application),
 * onProxyAttachBaseContext, and onProxyConfigurationChanged.
 */
package com.player.game.union.impl.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 监听Application
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
