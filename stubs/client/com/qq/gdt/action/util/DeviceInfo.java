// Stand-in for the util.DeviceInfo of Tencent's GDT conversion-action SDK: the package and IMEI of the
// device, read from the context ActionManager.init hands over.
package com.qq.gdt.action.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Throwable e) {
            GDTLogger.debug("IMEI not readable", e);
            return null;
        }
    }

    public static String getHashedImei() {
        String imei = getImei();
        return TextUtil.isEmpty(imei) ? null : DigestUtil.digest(imei);
    }
}
