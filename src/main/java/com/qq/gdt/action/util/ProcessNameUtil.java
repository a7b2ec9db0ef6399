/*
 * Finds the current process's name by matching its pid against the running app processes from
 * ActivityManager. It returns "" when the service is missing, when nothing matches, or when any
 * throwable occurs.
 */
package com.qq.gdt.action.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessNameUtil {

    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            if (processInfos != null) {
                // Null entries are skipped, and the first entry whose pid matches wins and is
                // logged before it is returned.
                for (ActivityManager.RunningAppProcessInfo process : processInfos) {
                    if (process != null && process.pid == pid) {
                        GDTLogger.info(TextUtil.format("Current process info: pid = %d, name = %s ", pid, process.processName));
                        return process.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // Errors are logged and turned into "", so callers cannot tell a failure from an
            // unmatched pid.
            GDTLogger.error("Exception while get current process name", e);
            return "";
        }
        return "";
    }

}
