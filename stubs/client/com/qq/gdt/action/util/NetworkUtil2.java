// Stand-in for the util.NetworkUtil2 of Tencent's GDT conversion-action SDK: whether a network is connected.
package com.qq.gdt.action.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil2 {
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            GDTLogger.debug("network state not readable", e);
            return false;
        }
    }
}
