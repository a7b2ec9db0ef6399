// Stand-in for the history.Action of Tencent's GDT conversion-action SDK: one action to report.
package com.qq.gdt.action.history;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {
    private final String actionType;
    private final JSONObject actionParam;
    private final String uniqActionId;
    private final long actionTime;

    public Action(String actionType, JSONObject actionParam, String uniqActionId, long actionTime) {
        this.actionType = actionType;
        this.actionParam = actionParam;
        this.uniqActionId = uniqActionId;
        this.actionTime = actionTime;
    }

    public String getActionType() {
        return actionType;
    }

    public String getUniqActionId() {
        return uniqActionId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("actionType", actionType);
            json.put("uniqActionId", uniqActionId);
            json.put("actionTime", actionTime);
            json.putOpt("actionParam", actionParam);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
