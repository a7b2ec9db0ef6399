// Stand-in for the logger of Tencent's GDT conversion-action SDK (GDTLogger here): writes to android.util.Log.
package com.qq.gdt.action.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "GDTAction";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void debug(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }
}
