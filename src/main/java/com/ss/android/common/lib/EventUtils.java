/*
 * Builds a Bundle of parameters for each fixed event name (log_in, register, access_account,
 * quest, update_level, view_content, add_cart, checkout, purchase, access_payment_channel) and
 * sends it through AppLogNewUtils.onEventV3Bundle. Optional string parameters are left out when
 * null or empty, booleans are sent as "yes"/"no" strings, and int parameters are always included.
 * The quest, level and purchase methods then pass a map to AppLog.setHeaderInfo after sending
 * their event.
 */
package com.ss.android.common.lib;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;

public class EventUtils {
    /**
     * With an empty method the event carries only is_success.
     */
    public static void setLogin(String method, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(method)) {
            bundle.putString("method", method);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("log_in", bundle);
    }

    public static void setRegister(String method, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(method)) {
            bundle.putString("method", method);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("register", bundle);
    }

    /**
     * The type argument is sent under the key account_type.
     */
    public static void setAccessAcount(String type, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(type)) {
            bundle.putString("account_type", type);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("access_account", bundle);
    }

    /**
     * questNum is always sent as quest_no, even when 0, whereas each empty string field is
     * skipped.
     */
    public static void setQuest(String questId, String questType, String questName, int questNum, boolean isSuccess, String description) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(questId)) {
            bundle.putString("quest_id", questId);
        }
        if (!StringUtils.isEmpty(questType)) {
            bundle.putString("quest_type", questType);
        }
        if (!StringUtils.isEmpty(questName)) {
            bundle.putString("quest_name", questName);
        }
        bundle.putInt("quest_no", questNum);
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        if (!StringUtils.isEmpty(description)) {
            bundle.putString("description", description);
        }
        AppLogNewUtils.onEventV3Bundle("quest", bundle);

        // This runs after the event is sent and ignores isSuccess, so is_quested is set to true
        // even for a failed quest.
        HashMap header = new HashMap();
        header.put("is_quested", true);
        AppLog.setHeaderInfo(header);
    }

    public static void setUpdateLevel(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        AppLogNewUtils.onEventV3Bundle("update_level", bundle);

        // The header gets the same level value as the event's level field, boxed as an Integer.
        HashMap header = new HashMap();
        header.put("level", level);
        AppLog.setHeaderInfo(header);
    }

    public static void setViewContent(String contentType, String contentName, String contentID) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(contentType)) {
            bundle.putString("content_type", contentType);
        }
        if (!StringUtils.isEmpty(contentName)) {
            bundle.putString("content_name", contentName);
        }
        if (!StringUtils.isEmpty(contentID)) {
            bundle.putString("content_id", contentID);
        }
        AppLogNewUtils.onEventV3Bundle("view_content", bundle);
    }

    /**
     * add_cart carries the same optional content fields as view_content, plus content_num and
     * is_success.
     */
    public static void setAddCart(String contentType, String contentName, String contentID, int contentNum, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(contentType)) {
            bundle.putString("content_type", contentType);
        }
        if (!StringUtils.isEmpty(contentName)) {
            bundle.putString("content_name", contentName);
        }
        if (!StringUtils.isEmpty(contentID)) {
            bundle.putString("content_id", contentID);
        }
        bundle.putInt("content_num", contentNum);
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("add_cart", bundle);
    }

    /**
     * Two separate yes/no flags are sent, is_virtual_currency and is_success, while
     * virtual_currency and currency are each optional strings.
     */
    public static void setCheckout(String contentType, String contentName, String contentID, int contentNum, boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(contentType)) {
            bundle.putString("content_type", contentType);
        }
        if (!StringUtils.isEmpty(contentName)) {
            bundle.putString("content_name", contentName);
        }
        if (!StringUtils.isEmpty(contentID)) {
            bundle.putString("content_id", contentID);
        }
        bundle.putInt("content_num", contentNum);
        bundle.putString("is_virtual_currency", isVirtualCurrency ? "yes" : "no");
        if (!StringUtils.isEmpty(virtualCurrency)) {
            bundle.putString("virtual_currency", virtualCurrency);
        }
        if (!StringUtils.isEmpty(currency)) {
            bundle.putString("currency", currency);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("checkout", bundle);
    }

    /**
     * paymentChannel and currency are optional strings; contentNum and currencyAmount are always
     * put as ints.
     */
    public static void setPurchase(String contentType, String contentName, String contentID, int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(contentType)) {
            bundle.putString("content_type", contentType);
        }
        if (!StringUtils.isEmpty(contentName)) {
            bundle.putString("content_name", contentName);
        }
        if (!StringUtils.isEmpty(contentID)) {
            bundle.putString("content_id", contentID);
        }
        bundle.putInt("content_num", contentNum);
        if (!StringUtils.isEmpty(paymentChannel)) {
            bundle.putString("payment_channel", paymentChannel);
        }
        if (!StringUtils.isEmpty(currency)) {
            bundle.putString("currency", currency);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        // currency_amount goes into the event even when the purchase failed; only the header total
        // below depends on isSuccess.
        bundle.putInt("currency_amount", currencyAmount);
        AppLogNewUtils.onEventV3Bundle("purchase", bundle);

        HashMap header = new HashMap();
        // is_paid is set true for every purchase attempt, failed ones included.
        header.put("is_paid", true);
        if (isSuccess) {
            // Running total: for example, a current total of 300 from AppLog plus a currencyAmount
            // of 50 gives total_currency_amount 350. A failed purchase leaves this key out of the
            // header.
            int totalAmount = AppLog.getCurrentTotalAmount() + currencyAmount;
            header.put("total_currency_amount", totalAmount);
        }
        AppLog.setHeaderInfo(header);
    }

    public static void setAccessPaymentChannel(String paymentChannel, boolean isSuccess) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(paymentChannel)) {
            bundle.putString("payment_channel", paymentChannel);
        }
        bundle.putString("is_success", isSuccess ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("access_payment_channel", bundle);
    }
}
