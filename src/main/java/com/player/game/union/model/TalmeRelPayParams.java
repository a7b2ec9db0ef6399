/*
 * Holds what the game passes in for one payment, as public fields that the setters and getters
 * also reach. Nothing is checked, so any field may be null, and price stays text.
 * TalmeRelOrderParams copies all nine fields and takes orderID as its cpOrderID.
 */
package com.player.game.union.model;

/**
 * 支付参数
 */
public class TalmeRelPayParams {
    public String serverID;
    public String serverName;
    public String roleID;
    public String roleName;
    /**
     * roleLevel is an int here, unlike the String levels of PayParams and TalmeRelUserExtraData.
     */
    public int roleLevel;
    public String productID;
    public String productName;
    /**
     * Order id supplied by the caller; it becomes cpOrderID in the server order.
     */
    public String orderID;
    public String price;

    @Override
    public String toString() {
        // Builds multi-line text for logs, one field per line after the first; the int roleLevel
        // prints bare, strings print as given, and null prints as "null".
        return "TalmeRelPayParams{\n" +
                "serverID='" + serverID + '\n' +
                ", serverName='" + serverName + '\n' +
                ", roleID='" + roleID + '\n' +
                ", roleName='" + roleName + '\n' +
                ", roleLevel=" + roleLevel + '\n' +
                ", productID='" + productID + '\n' +
                ", productName='" + productName + '\n' +
                ", orderID='" + orderID + '\n' +
                ", price='" + price + '\n' +
                '}';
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
