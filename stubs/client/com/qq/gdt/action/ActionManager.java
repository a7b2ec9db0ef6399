// Stand-in for the ActionManager of Tencent's GDT conversion-action SDK (com.qq.gdt.action): keeps the
// init state and hands actions to ActionReporter, whose stand-in HttpClient only records them.
package com.qq.gdt.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.qq.gdt.action.history.Action;
import com.qq.gdt.action.report.ActionReporter;
import com.qq.gdt.action.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ActionManager {
    private static final ActionManager instance = new ActionManager();

    private Context context;
    private String actionSetId;
    private String sessionId;
    private boolean initialized;
    // actions that are not real-time wait here and go out with the next real-time one
    private final List<JSONObject> pending = new ArrayList<>();

    public static ActionManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String accountId, String appSecretKey) {
        if (context == null || accountId == null || accountId.isEmpty()) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.actionSetId = accountId;
        this.sessionId = UUID.randomUUID().toString();
        DeviceInfo.init(this.context);
        this.initialized = true;
    }

    public void init(Context context, String accountId, String appSecretKey, GDTAction.Callback callback) {
        init(context, accountId, appSecretKey);
        if (callback == null) {
            return;
        }
        if (initialized) {
            callback.onSuccess();
        } else {
            callback.onError("context or accountId missing");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public String getActionSetId() {
        return actionSetId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isImeiAllowed() {
        return context != null && context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public void reportNow(Action action) {
        JSONArray actions = new JSONArray();
        synchronized (pending) {
            for (JSONObject queued : pending) {
                actions.put(queued);
            }
            pending.clear();
        }
        actions.put(action.toJson());
        ActionReporter.report(actions, "actions");
    }

    public void enqueue(Action action) {
        synchronized (pending) {
            pending.add(action.toJson());
        }
    }
}
