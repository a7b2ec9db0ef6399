/*
 * Describes the game role being reported: a type code, the role's identity and level, its server,
 * a pay level and a free extension string, all as public fields with setters. Every value except
 * type is text, and nothing is validated, so nulls pass through.
 */
package com.player.sdk.model.sdk;

/**
 * 游戏角色信息
 */
public class GameRoleParams {
    /**
     * Type code; any int is stored, and it defaults to 0.
     */
    public int type;
    public String roleID;
    public String roleName;
    /**
     * The level is kept as text, so "10" and "010" stay distinct.
     */
    public String roleLV;
    public String serverID;
    public String serverName;
    public String payLevel;
    /**
     * Free extension text, set through setExtendstr or the public field.
     */
    public String extendstr;

    @Override
    public String toString() {
        // Multi-line log text; type prints bare and the other fields print as given.
        return "GameRoleParams{\n" +
                "type=" + type + '\n' +
                ", roleID='" + roleID + '\n' +
                ", roleName='" + roleName + '\n' +
                ", roleLV='" + roleLV + '\n' +
                ", serverID='" + serverID + '\n' +
                ", serverName='" + serverName + '\n' +
                ", payLevel='" + payLevel + '\n' +
                ", extendstr='" + extendstr + '\n' +
                '}';
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public void setRoleLV(String roleLV) {
        this.roleLV = roleLV;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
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

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }
}
