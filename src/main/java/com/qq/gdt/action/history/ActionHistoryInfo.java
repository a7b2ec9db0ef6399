/*
 * Holds one action-history record (a status, a session id, an action type and a count) and renders
 * it as text for logging or debugging.
 */
package com.qq.gdt.action.history;

public class ActionHistoryInfo {
    /**
     * Status and count are public and non-final, so any caller can change them after construction;
     * session id and action type stay fixed.
     */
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
        // For example, (1, "s", "a", 2) yields ActionHistoryInfo{status=1, sessionId='s',
        // actionType='a', count=2}; a null string prints as null.
        StringBuilder sb = new StringBuilder("ActionHistoryInfo{status=");
        sb.append(this.status);
        sb.append(", sessionId='");
        sb.append(this.sessionId);
        sb.append('\'');
        sb.append(", actionType='");
        sb.append(this.actionType);
        sb.append('\'');
        sb.append(", count=");
        sb.append(this.count);
        sb.append('}');
        return sb.toString();
    }
}
