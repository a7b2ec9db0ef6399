package com.qq.gdt.action.history;

/**
 * sessionId and actionType are fixed once built; status and count are public and mutable, so
 * callers can change them in place.
 */
public class ActionHistoryInfo {
    public int status;
    public final String sessionId;
    public final String actionType;
    public int count;

    public ActionHistoryInfo(int status, String sessionId, String actionType, int count) {
        this.status = status;
        this.sessionId = sessionId;
        this.actionType = actionType;
        this.count = count;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getActionType() {
        return this.actionType;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public String toString() {
        // Renders e.g. ActionHistoryInfo{status=1, sessionId='s1', actionType='a', count=3}; a
        // null string shows as 'null'.
        StringBuilder sb2 = new StringBuilder("ActionHistoryInfo{status=");
        sb2.append(this.status);
        sb2.append(", sessionId='");
        sb2.append(this.sessionId);
        sb2.append('\'');
        sb2.append(", actionType='");
        sb2.append(this.actionType);
        sb2.append('\'');
        sb2.append(", count=");
        sb2.append(this.count);
        sb2.append('}');
        return sb2.toString();
    }
}
