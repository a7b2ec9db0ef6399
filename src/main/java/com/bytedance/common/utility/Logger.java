/*
 * Wraps android.util.Log. d writes only when debug() finds the "Logger" tag loggable at DEBUG,
 * which the platform leaves off unless that tag's log property is set, while w always writes.
 */
package com.bytedance.common.utility;

import android.util.Log;

/**
 * Debug output of the ByteDance utilities; on only while the "Logger" tag is loggable at DEBUG.
 */
public class Logger {
    public static final String TAG = "Logger";

    public static boolean debug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
