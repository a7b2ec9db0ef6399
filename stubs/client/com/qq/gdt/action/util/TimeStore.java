// Stand-in for the util.TimeStore of Tencent's GDT conversion-action SDK: report timestamps kept in
// the "gdt_action_time" preferences (0 when none is stored).
package com.qq.gdt.action.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gdt_action_time", Context.MODE_PRIVATE);
    }

    public static boolean hasStartTime(Context context) {
        return prefs(context).contains("start_time");
    }

    public static long getStartTime(Context context) {
        return prefs(context).getLong("start_time", 0);
    }

    public static long getUptimeAtStart(Context context) {
        return prefs(context).getLong("uptime_at_start", 0);
    }

    public static long getUptimeAtLastReport(Context context) {
        return prefs(context).getLong("uptime_at_last_report", 0);
    }

    public static long getLastReportTime(Context context) {
        return prefs(context).getLong("last_report_time", 0);
    }

    public static long getLastCheckTime(Context context) {
        return prefs(context).getLong("last_check_time", 0);
    }
}
