// Stand-in for the AppLog of ByteDance's AppLog ("Tea") SDK: keeps the header info it is given.
package com.ss.android.common.applog;

import java.util.HashMap;

public class AppLog {
    private static final HashMap<String, Object> header = new HashMap<>();

    public static synchronized void setHeaderInfo(HashMap<String, Object> info) {
        if (info != null) {
            header.putAll(info);
        }
    }

    public static synchronized int getCurrentTotalAmount() {
        Object total = header.get("total_currency_amount");
        return total instanceof Number ? ((Number) total).intValue() : 0;
    }

    public static synchronized HashMap<String, Object> getHeader() {
        return new HashMap<>(header);
    }
}
