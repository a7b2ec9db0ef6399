// Stand-in for the TeaAgent of ByteDance's AppLog ("Tea") SDK. Nothing leaves the device: each event
// is kept in EVENTS, with the header AppLog held when it was logged.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeaAgent {
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    public static TeaConfig config;
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onPause(Context context) {
        onEvent(context, "session", "pause", null, 0L, 0L, null);
    }

    public static void onResume(Context context) {
        onEvent(context, "session", "resume", null, 0L, 0L, null);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject ext) {
        Event event = new Event(category, tag, label, value, extValue, ext, AppLog.getHeader());
        EVENTS.add(event);
        if (debug) {
            Log.d("TeaAgent", category + "/" + tag + " " + ext + " header " + event.header);
        }
    }

    public static class Event {
        public final String category;
        public final String tag;
        public final String label;
        public final long value;
        public final long extValue;
        public final JSONObject params;
        public final Map<String, Object> header;

        Event(String category, String tag, String label, long value, long extValue, JSONObject params,
              HashMap<String, Object> header) {
            this.category = category;
            this.tag = tag;
            this.label = label;
            this.value = value;
            this.extValue = extValue;
            this.params = params;
            this.header = header;
        }
    }
}
