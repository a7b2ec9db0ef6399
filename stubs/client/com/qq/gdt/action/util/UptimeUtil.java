// Stand-in for the util.UptimeUtil of Tencent's GDT conversion-action SDK: milliseconds since boot.
package com.qq.gdt.action.util;

import android.os.SystemClock;

public class UptimeUtil {
    public static boolean isAvailable() {
        return true;
    }

    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }
}
