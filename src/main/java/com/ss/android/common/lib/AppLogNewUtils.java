/*
 * Sends named events to TeaAgent under the "event_v3" category. Parameters come either from a
 * JSONObject or are copied from a Bundle, and each payload is marked with _event_v3 = 1.
 */
package com.ss.android.common.lib;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(final String event, JSONObject data) {
        // A null or empty event name drops the event without sending anything.
        if(StringUtils.isEmpty(event)) {
            return;
        }
        if (data == null) {
            // A null payload is replaced so the marker can still be added; a non-null payload is
            // changed in place, so the caller's object gains the _event_v3 key.
            data = new JSONObject();
        }
        try {
            data.put("_event_v3", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TeaAgent.onEvent(
                null,
                "event_v3",
                event,
                null,
                0L,
                0L,
                data);
    }

    public static void onEventV3Bundle(final String event, final Bundle bundle) {
        if(StringUtils.isEmpty(event)) {
            return;
        }

        bundle.keySet();
        JSONObject data = new JSONObject();
        try {
            data.put("_event_v3", 1);
            // Values are copied as they are; if one put throws, the event is still sent with the
            // marker and any keys copied before the failure.
            for (String key: bundle.keySet()) {
                data.put(key, bundle.get(key));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        TeaAgent.onEvent(
                null,
                "event_v3",
                event,
                null,
                0L,
                0L,
                data);
    }

}
