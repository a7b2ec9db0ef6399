/*
 * Carries one role report from the game: the report kind, the role and server it concerns, a pay
 * level and an extension string. The field names serve as the extension's keys, so renaming a
 * field changes what the server receives. The fields are public and the setters check nothing.
 */
package com.player.game.union.model;

/**
 * 游戏角色上报数据; the field names are the keys of the us.info.user extension.
 */
public class TalmeRelUserExtraData {
    /**
     * The report kind; any int is accepted, and it defaults to 0.
     */
    public int dataType;
    public String roleId;
    public String roleName;
    /**
     * The level is text here while serverId is an int, the reverse of GameRoleParams, where
     * serverID is a String.
     */
    public String roleLevel;
    public int serverId;
    public String serverName;
    public String payLevel;
    public String extension;

    @Override
    public String toString() {
        // Multi-line log text, one field per line; the two int fields appear unquoted.
        return "TalmeRelUserExtraData{\n" +
                "dataType=" + dataType + '\n' +
                ", roleId='" + roleId + '\n' +
                ", roleName='" + roleName + '\n' +
                ", roleLevel='" + roleLevel + '\n' +
                ", serverId=" + serverId + '\n' +
                ", serverName='" + serverName + '\n' +
                ", payLevel='" + payLevel + '\n' +
                ", extension='" + extension + '\n' +
                '}';
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
