// Stand-in for the util.NetworkUtil of Tencent's GDT conversion-action SDK: the active network's type
// name ("WIFI", "MOBILE"...), or "NONE", and whether a network is connected.
package com.qq.gdt.action.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.gdt.action.ActionManager;

public class NetworkUtil {
    public static String getNetType() {
        try {
            Context context = ActionManager.getInstance().getContext();
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? "NONE" : info.getTypeName();
        } catch (Throwable e) {
            GDTLogger.debug("net type not readable", e);
            return "NONE";
        }
    }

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
