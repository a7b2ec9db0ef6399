/*
 * Mutable parameters for SDK initialisation: the current game Activity, an app id and a login key.
 * The fields are public and also reachable through getters and setters. Nothing validates them, so
 * unset values stay null.
 */
package com.player.game.union.model.sdk;

import android.app.Activity;

/**
 * 初始化sdk
 */
public class TalmeRelInitParams {
    public Activity          gameActivity;//当前游戏activity
    public String            appId;
    public String            loginKey;  // 用于登录验证



    @Override
    public String toString() {
        // Prints the Activity through its own toString, then each string on its own line. This
        // includes loginKey.
        return "初始化参数：\n" +
                "gameActivity=" + gameActivity + '\n' +
                ", appId='" + appId + '\n' +
                ", loginKey='" + loginKey + '\n';
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
