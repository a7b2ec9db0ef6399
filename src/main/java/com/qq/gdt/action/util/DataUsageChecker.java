/*
 * Decides whether a report may be sent, using times stored by TimeStore and uptime from
 * UptimeUtil. canReport returns true on a first run that has an IMEI; otherwise the stored start
 * time is passed to the wall-clock check and then to the uptime check, and either one can allow
 * the report.
 */
package com.qq.gdt.action.util;

import android.content.Context;

public class DataUsageChecker {

    public static boolean canReport(Context context) {
        // No stored start time plus a non-empty IMEI means a first run, which reports at once.
        if (!TimeStore.hasStartTime(context) && !TextUtil.isEmpty(DeviceInfo.getImei())) {
            return true;
        }
        long startTime = TimeStore.getStartTime(context);
        if (isIntervalElapsed(startTime, context) || checkUsageSince(startTime, context)) {
            return true;
        }
        return false;
    }

    public static boolean checkUsageSince(long usagePeriod, Context context) {
        if (!UptimeUtil.isAvailable()) {
            return false;
        }
        long uptimeNow = UptimeUtil.getUptime();
        long uptimeAtStart = TimeStore.getUptimeAtStart(context);
        long uptimeAtLastReport = TimeStore.getUptimeAtLastReport(context);
        // Usage counts as 0 unless both readings are positive. For example, uptimeNow 5000 and
        // uptimeAtStart 2000 give 3000, which passes a period of 3000.
        long usageFromStart = uptimeNow > 0 ? uptimeAtStart > 0 ? uptimeNow - uptimeAtStart : 0L : 0L;
        long usageFromLastReport = uptimeNow > 0 ? uptimeAtLastReport > 0 ? uptimeNow - uptimeAtLastReport : 0L : 0L;
        if (usageFromStart >= usagePeriod && usageFromLastReport >= usagePeriod) {
            return true;
        }
        return false;
    }

    public static boolean isIntervalElapsed(long interval, Context context) {
        long now = System.currentTimeMillis();
        long timeSinceLastReport = now - TimeStore.getLastReportTime(context);
        long timeSinceLastCheck = now - TimeStore.getLastCheckTime(context);
        // Both gaps must reach the interval; with interval 60000, a last report 70000 ms ago but a
        // check 30000 ms ago returns false.
        if (timeSinceLastReport >= interval && timeSinceLastCheck >= interval) {
            return true;
        }
        return false;
    }

}
