package com.player.game.union.model.code;

/**
 * 游戏回调的code
 */
public enum TalmeRelCode {
    /**
     * 初始化失败
     */
    INIT_FAILED,
    /**
     * 登录失败
     */
    LOGIN_FAILED,
    /**
     * 切换登录失败
     */
    SWITCH_LOGIN_FAILED,
    /**
     * 登出失败
     */
    LOGOUT_FAILED,
    /**
     * 上报角色信息失败
     */
    SUBMIT_GAME_ROLE_INFO_FAILED,
    /**
     * 支付失败
     */
    PAY_FAILED,
    /**
     * 权限拒绝
     */
    PERMISSION_DENIED,
}
