/*
 * Copies the pay params field by field into the shape of the server order, renaming orderID to
 * cpOrderID. The values are read once at construction, so later setter calls on the source leave
 * this order unchanged.
 */
package com.player.game.union.model;

/**
 * Order sent to the union server (cp.pay.create extension), taken from the game's pay params.
 */
public class TalmeRelOrderParams {
    public String productID;
    public String productName;
    public String price;
    public String roleID;
    public String roleName;
    public int roleLevel;
    public String serverID;
    public String serverName;
    public String cpOrderID;

    /**
     * params must not be null, since every field is read from it.
     */
    public TalmeRelOrderParams(TalmeRelPayParams params) {
        productID = params.getProductID();
        productName = params.getProductName();
        price = params.getPrice();
        roleID = params.getRoleID();
        roleName = params.getRoleName();
        roleLevel = params.getRoleLevel();
        serverID = params.getServerID();
        serverName = params.getServerName();
        cpOrderID = params.getOrderID();
    }
}
