/*
 * A lazily created singleton that holds a Context set through initContext. isNetworkConnected asks
 * ConnectivityManager for the active network. The instance is created under the class lock, while
 * context is a plain field that each initContext call overwrites.
 */
package com.player.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtils {
    public static NetWorkUtils instance;
    public Context context;

    public static NetWorkUtils getInstance() {
        synchronized (NetWorkUtils.class) {
            if (instance == null) {
                instance = new NetWorkUtils();
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * Without initContext (no PlayerApplication hook) the state is unknown; the request is then
     * let through and a missing network shows as the request's own failure.
     */
    public boolean isNetworkConnected() {
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the manager is missing, when there is no active network, or when that
        // network is not connected.
        return info != null && info.isConnected();
    }
}
