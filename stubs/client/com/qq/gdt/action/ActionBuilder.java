// Stand-in for the ActionBuilder of Tencent's GDT conversion-action SDK: makes an Action with a fresh id.
package com.qq.gdt.action;

import com.qq.gdt.action.history.Action;

import org.json.JSONObject;

import java.util.UUID;

public class ActionBuilder {
    public static Action build(String actionType, JSONObject actionParam) {
        return new Action(actionType, actionParam, UUID.randomUUID().toString(), System.currentTimeMillis());
    }
}
