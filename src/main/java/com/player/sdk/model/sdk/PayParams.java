/*
 * Holds one purchase as the caller describes it to the SDK: server, role, product, an order id,
 * price and an extension string. Every field is text, including roleLevel and price, and the
 * setters store values unchecked, so callers convert and validate. PlayerPayParams carries one of
 * these to the pay screen.
 */
package com.player.sdk.model.sdk;

/**
 * 支付参数
 */
public class PayParams {
    public String serverId;
    public String serverName;
    public String roleID;
    public String roleName;
    /**
     * Text here, where TalmeRelPayParams keeps the level as an int.
     */
    public String roleLevel;
    public String productId;
    public String productName;
    /**
     * Order id supplied by the caller, kept apart from the orderId that PlayerPayParams receives
     * later.
     */
    public String cpOrder;
    /**
     * Price as text with no enforced format, so "6" and "6.00" are both stored exactly as given.
     */
    public String price;
    public String extendStr;

    @Override
    public String toString() {
        // Multi-line log text, one field per line, with null fields printed as "null".
        return "PayParams{\n" +
                "serverId='" + serverId + '\n' +
                ", serverName='" + serverName + '\n' +
                ", roleID='" + roleID + '\n' +
                ", roleName='" + roleName + '\n' +
                ", roleLevel='" + roleLevel + '\n' +
                ", productId='" + productId + '\n' +
                ", productName='" + productName + '\n' +
                ", cpOrder='" + cpOrder + '\n' +
                ", price='" + price + '\n' +
                ", extendStr='" + extendStr + '\n' +
                '}';
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtendStr() {
        return extendStr;
    }

    public void setExtendStr(String extendStr) {
        this.extendStr = extendStr;
    }
}
