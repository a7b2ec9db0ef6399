/*
 * Builds the request body for the SDK's server calls. The constructor snapshots channel settings
 * from SdkInitializer, device data from DeviceInfoCollector, and the app id, current user and
 * device ids from SdkManager. Callers then fill in the fields for one call, such as mobile and
 * code, role and server, or price and goods, through the setters or directly. The only field with
 * a renamed JSON key is extendsData, which serializes as extends. The object does not track
 * changes to that singleton state made after it is built.
 */
package com.player.sdk.model.api;

import android.text.TextUtils;

import com.player.sdk.utils.Md5Utils;
import com.google.gson.annotations.SerializedName;

import sdk.core.SdkManager;
import app.sdk.collect.DeviceInfoCollector;
import app.sdk.collect.SdkInitializer;

public class DataRequest {
    /**
     * decryptChannel and channel always start with the same settings value; unDecryptChannel holds
     * the other channel setting.
     */
    public String decryptChannel;
    public String unDecryptChannel;

    public String oldChannel;
    public String channel;
    public String brand;
    public String manufacturer;
    public String androidVersion;
    public String phoneModel;
    public String subChannel;
    public String udid;
    public String sdkVersion;
    public String playUrl;
    public String sid;


    public String mobile;
    public String code;
    public String username;
    @SerializedName(value = "extends")
    public String extendsData;
    public String server;
    public String role;
    /**
     * passwd and pwd are separate fields: setPasswd stores an MD5 digest, while setPwd stores its
     * argument unchanged.
     */
    public String passwd;
    public String pwd;

    public String order_id;

    public String payChannel;

    public String price;
    public String goodsID; // 产品id
    public String goodsName;
    public String gift_id;

    public String userName;
    public String uid; // uuid
    public String imeiCode; // 玩家唯一标识
    public String payLevel;
    public String OAid;
    public String AAid;
    public String VAid;
    public String Udid;
    public String roleName;
    public String roleID;
    public String roleLevel;
    public String serverID;
    public String serverName;
    public String modelInfo;
    public String game_id;
    public String cpOrder;

    /**
     * Every field taken from settings, currentUser or deviceBean needs that object to be non-null
     * at construction, or Java throws a NullPointerException. Only deviceIds is checked for null
     * here. So build requests only after the SDK is initialized and a current user object exists.
     * Most string values fall back to "" when null or empty.
     */
    public DataRequest() {
        this.decryptChannel = SdkInitializer.getInstance().settings.decryptChannel != null && !TextUtils.isEmpty(SdkInitializer.getInstance().settings.decryptChannel) ? SdkInitializer.getInstance().settings.decryptChannel : "";
        this.unDecryptChannel = SdkInitializer.getInstance().settings.unDecryptChannel != null && !TextUtils.isEmpty(SdkInitializer.getInstance().settings.unDecryptChannel) ? SdkInitializer.getInstance().settings.unDecryptChannel : "";
        this.androidVersion = DeviceInfoCollector.getInstance().deviceBean.androidVersion;
        this.manufacturer = DeviceInfoCollector.getInstance().deviceBean.manufacturer;
        this.phoneModel = DeviceInfoCollector.getInstance().deviceBean.model;
        this.oldChannel = SdkInitializer.getInstance().settings.oldChannel != null && !TextUtils.isEmpty(SdkInitializer.getInstance().settings.oldChannel) ? SdkInitializer.getInstance().settings.oldChannel : "";
        // channel repeats decryptChannel with the same fallback, so both fields always hold the
        // same value after construction.
        this.channel = SdkInitializer.getInstance().settings.decryptChannel != null && !TextUtils.isEmpty(SdkInitializer.getInstance().settings.decryptChannel) ? SdkInitializer.getInstance().settings.decryptChannel : "";
        // This joins the two values with no separator, for example brand "A" and model "B1" give
        // "AB1". If either is null, the text null appears in the result.
        this.brand = DeviceInfoCollector.getInstance().deviceBean.brand + DeviceInfoCollector.getInstance().deviceBean.model;
        this.subChannel = SdkManager.getInstance().initParams.getAppId();
        // udid takes the user's uuid with no fallback, so it can be null. uid and imeiCode below
        // use the same source but turn null into "".
        this.udid = SdkManager.getInstance().currentUser.getUuid();
        this.sdkVersion = "2";
        // Unlike the other fields, an absent play URL becomes the literal text "Null", not "".
        this.playUrl = SdkManager.getInstance().currentUser.getPlayUrl() != null && !TextUtils.isEmpty(SdkManager.getInstance().currentUser.getPlayUrl()) ? SdkManager.getInstance().currentUser.getPlayUrl() : "Null";
        this.sid = SdkManager.getInstance().currentUser.getSessionId() != null && !TextUtils.isEmpty(SdkManager.getInstance().currentUser.getSessionId()) ? SdkManager.getInstance().currentUser.getSessionId() : "";
        this.role = "";
        this.extendsData = "";
        this.userName = SdkManager.getInstance().currentUser.getUsername() != null && !TextUtils.isEmpty(SdkManager.getInstance().currentUser.getUsername()) ? SdkManager.getInstance().currentUser.getUsername() : "";
        this.uid = SdkManager.getInstance().currentUser.getUuid() != null && !TextUtils.isEmpty(SdkManager.getInstance().currentUser.getUuid()) ? SdkManager.getInstance().currentUser.getUuid() : "";
        // imeiCode is not a device identifier here: it copies the user's uuid, the same as uid.
        this.imeiCode = SdkManager.getInstance().currentUser.getUuid() != null && !TextUtils.isEmpty(SdkManager.getInstance().currentUser.getUuid()) ? SdkManager.getInstance().currentUser.getUuid() : "";
        // deviceIds itself may be null, so each of the four ids checks it first. A missing holder
        // or id gives "" for OAid, AAid, VAid and Udid.
        this.OAid = SdkManager.getInstance().deviceIds != null && SdkManager.getInstance().deviceIds.oaid != null && !TextUtils.isEmpty(SdkManager.getInstance().deviceIds.oaid) ? SdkManager.getInstance().deviceIds.oaid : "";
        this.AAid = SdkManager.getInstance().deviceIds != null && SdkManager.getInstance().deviceIds.aaid != null && !TextUtils.isEmpty(SdkManager.getInstance().deviceIds.aaid) ? SdkManager.getInstance().deviceIds.aaid : "";
        this.VAid = SdkManager.getInstance().deviceIds != null && SdkManager.getInstance().deviceIds.vaid != null && !TextUtils.isEmpty(SdkManager.getInstance().deviceIds.vaid) ? SdkManager.getInstance().deviceIds.vaid : "";
        this.Udid = SdkManager.getInstance().deviceIds != null && SdkManager.getInstance().deviceIds.udid != null && !TextUtils.isEmpty(SdkManager.getInstance().deviceIds.udid) ? SdkManager.getInstance().deviceIds.udid : "";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPasswd() {
        return passwd;
    }

    /**
     * This hashes its input with Md5Utils, so getPasswd returns the digest and never the text that
     * was passed in.
     */
    public void setPasswd(String passwd) {
        this.passwd = Md5Utils.getMD5String(passwd);
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getExtendsData() {
        return extendsData;
    }

    public void setExtendsData(String extendsData) {
        this.extendsData = extendsData;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }
}
