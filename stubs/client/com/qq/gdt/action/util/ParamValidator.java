// Stand-in for the util.ParamValidator of Tencent's GDT conversion-action SDK: action types are
// upper-case names; the conversion types the SDK's callers use are sent at once.
package com.qq.gdt.action.util;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ParamValidator {
    private static final List<String> REAL_TIME = Arrays.asList("START_APP", "REGISTER", "COMPLETE_ORDER", "PURCHASE");

    public static boolean isValidActionType(String actionType) {
        return actionType != null && actionType.matches("[A-Z][A-Z_]*");
    }

    public static boolean isValidActionParam(JSONObject actionParam) {
        if (actionParam == null) {
            return true;
        }
        for (Iterator<String> keys = actionParam.keys(); keys.hasNext(); ) {
            if (TextUtil.isEmpty(keys.next())) {
                return false;
            }
        }
        return true;
    }

    public static void recordActionType(String actionType) {
    }

    public static boolean isRealTimeAction(String actionType) {
        return REAL_TIME.contains(actionType);
    }
}
