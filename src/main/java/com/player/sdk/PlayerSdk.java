/*
 * Public entry point the game calls for each SDK action. A lazily created singleton forwards every
 * call unchanged to SdkManager, which does the work and reports back through the ISdkListener
 * given to init.
 */
package com.player.sdk;

import androidx.annotation.NonNull;

import sdk.core.SdkManager;

import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.model.sdk.PayParams;

/**
 * SDK接口
 */
public class PlayerSdk {
    /**
     * Public and mutable, so code that assigns it directly replaces the object getInstance
     * returns.
     */
    public static PlayerSdk instance;

    /**
     * The whole check-and-create step runs under the class lock, so concurrent first calls still
     * produce a single instance.
     */
    public static PlayerSdk getInstance() {
        synchronized (PlayerSdk.class) {
            if (instance == null) {
                // 创建单例
                instance = new PlayerSdk();
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(@NonNull InitParams initParams, @NonNull ISdkListener listener) {
        // 初始化
        SdkManager.getInstance().initSdk(initParams, listener);
    }

    /**
     * 登录
     */
    public void login() {
        // 登录
        SdkManager.getInstance().loginSdk();
    }

    /**
     * 上报游戏角色信息
     */
    public void submitGameInfo(GameRoleParams gameRoleParams) {
        // 上报游戏角色信息
        SdkManager.getInstance().submitGameInfo(gameRoleParams);
    }

    /**
     * 登出
     */
    public void logout() {
        // 登出
        SdkManager.getInstance().requestLogout();
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        // 切换账号
        SdkManager.getInstance().logoutSdk();
    }

    /**
     * 支付
     */
    public void pay(@NonNull PayParams payParams) {
        // 支付
        SdkManager.getInstance().paySdk(payParams);
    }

    /**
     * 退出游戏
     */
    public void onExit() {
        // 退出游戏
        SdkManager.getInstance().exitSdk();
    }
}
