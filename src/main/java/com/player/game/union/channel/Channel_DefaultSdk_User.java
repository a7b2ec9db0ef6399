/*
 * The default user channel. Its constructor calls Channel_DefaultSdk.init, so creating it starts
 * PlayerSdk setup. login, switchLogin, logout, role submission and exit then forward to that
 * singleton. The gift code, real-name, anti-addiction and custom-login methods do nothing.
 */
package com.player.game.union.channel;

import android.app.Activity;

import com.player.game.union.model.TalmeRelUserExtraData;

import sdk.union.channel.ChannelSdk;

/**
 * 默认渠道用户操作口子
 */
public class Channel_DefaultSdk_User implements ChannelSdk {

    public Channel_DefaultSdk_User(Activity context) {
        Channel_DefaultSdk.getInstance().init(context);
    }

    @Override
    public void login() {
        Channel_DefaultSdk.getInstance().login();
    }

    public void loginCustom(String jsonData) {

    }

    @Override
    public void switchLogin() {
        Channel_DefaultSdk.getInstance().switchLogin();
    }

    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        Channel_DefaultSdk.getInstance().logout();
    }

    @Override
    public void submitExtraData(TalmeRelUserExtraData gameUserInfo) {
        Channel_DefaultSdk.getInstance().submitExtendData(gameUserInfo);
    }

    @Override
    public void exit() {
        Channel_DefaultSdk.getInstance().exit();
    }

    public void postGiftCode(String giftcode) {

    }

    public void realNameRegister() {

    }

    public void queryAntiAddiction() {

    }

    /**
     * Lists the five methods that forward to the singleton.
     */
    public String[] supportedMethods=new String[]{"login","switchLogin","logout","submitExtraData","exit"};

    @Override
    public boolean isSupportMethod(String method) {
        // A null or empty list means every name is unsupported. Otherwise the match is exact and
        // case-sensitive: "login" gives true, while "Login" or "showAccountCenter" give false.
        if(supportedMethods!=null&&supportedMethods.length!=0){
            for (String methodName:supportedMethods){
                if(methodName.equals(method)){
                    return true;
                }
            }
        }
        return false;
    }
}
