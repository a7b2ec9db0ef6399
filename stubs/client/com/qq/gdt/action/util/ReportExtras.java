// Stand-in for the util.ReportExtras of Tencent's GDT conversion-action SDK: device model and maker.
package com.qq.gdt.action.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportExtras {
    public static void fillExtras(JSONObject json, Context context) {
        try {
            json.putOpt("model", Build.MODEL);
            json.putOpt("manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            GDTLogger.debug("extras not added", e);
        }
    }
}
