/*
 * Reads the ICC ID of each active SIM. On API 22 and later it uses SubscriptionManager's active
 * subscription list; on older releases it falls back to TelephonyManager's single SIM serial
 * number.
 */
package com.ss.android.common.sim.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

public class SimIccIdReader {

    // 读取所有SIM卡的 IccId，如果context为空则返回null
    @SuppressLint("HardwareIds")
    public static String[] readIccIds(final Context context) {
        if (context == null) {
            return null;
        }
        String[] iccids = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context)
                        .getActiveSubscriptionInfoList();
                // A missing list and an empty list both give null rather than an empty array, so
                // callers must handle null.
                if (subscriptionInfos == null) {
                    return null;
                }
                if (subscriptionInfos.isEmpty()) {
                    return null;
                }
                iccids = new String[subscriptionInfos.size()];
                for (int i = 0; i < subscriptionInfos.size(); i++) {
                    // Each slot takes getIccId() exactly as returned, so the array length equals
                    // the subscription count.
                    iccids[i] = subscriptionInfos.get(i).getIccId();
                }
            } else {
                iccids = new String[1];
                final TelephonyManager mgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Only one serial number is read on these releases, so the array always has length
                // one.
                final String sid = mgr.getSimSerialNumber();
                iccids[0] = sid;
            }
        } catch (Throwable ex) {
            // On any failure, such as a SecurityException when phone-state permission is missing,
            // the method returns whatever array was already built. That array may be null or only
            // partly filled.
            ex.printStackTrace();
            return iccids;
        }
        return iccids;
    }
}
