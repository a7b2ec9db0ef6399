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

import java.util.UUID;

public class ActionManager {
    private static final ActionManager instance = new ActionManager();

    private Context context;
    private String actionSetId;
    private String sessionId;
    private boolean initialized;

    public static ActionManager getInstance() {
        return instance;
    }

    /**
     * appSecretKey is ignored in this stub, while the GDT library uses it for its reports.
     */
    public synchronized void init(Context context, String accountId, String appSecretKey) {
        this.context = context;
        this.actionSetId = accountId;
        this.sessionId = UUID.randomUUID().toString();
        DeviceInfo.init(context);
        this.initialized = true;
    }

    public void init(Context context, String accountId, String appSecretKey, GDTAction.Callback callback) {
        init(context, accountId, appSecretKey);
        callback.onSuccess();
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
        ActionReporter.report(new JSONArray().put(action.toJson()), "actions");
    }

    // Every action the SDK logs is real-time, so this stand-in keeps no queue for the others.
    public void enqueue(Action action) {
    }
}
