// Stand-in for Alipay's client SDK PayTask (billing). payV2 answers unpaid (resultStatus 4000) unless a
// test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    // for tests only
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * This stub shows no payment screen and ignores showLoading; Alipay's payV2 runs its payment
     * flow and blocks for the result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid && activity != null && orderInfo != null && !orderInfo.isEmpty()) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "not paid");
        }
        return result;
    }
}
