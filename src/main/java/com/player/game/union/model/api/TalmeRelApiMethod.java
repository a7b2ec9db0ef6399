package com.player.game.union.model.api;

/**
 * 游戏合作平台API请求
 */

public class TalmeRelApiMethod {
    /**
     * 发送通信请求地址
     */
    public static final String REQUEST_URL = "https://api.example/";
    /**
     * 请求Api，但是断网了
     */
    public static final String API_NOT_NET_CONNECTION_MESSAGE = "无网络链接";
    /**
     * 请求Api，但是缺少密钥了
     */
    public static final String API_MISSING_SECRET_KEY_MESSAGE = "读取请求错误";
    /**
     * 解析Api返回的字符串失败
     */
    public static final String API_JSON_EXCEPTION_MESSAGE = "数据异常";
    /**
     * 请求Api失败
     */
    public static final String API_DATA_REQUEST_EXCEPTION_MESSAGE = "数据请求异常";
    /**
     * 网络异常
     */
    public static final String API_NET_ERROR_MESSAGE = "网络异常";


    /**
     * 渠道信息服务
     */
    public static final String METHOD_CHANNEL_INFO = "us.info.channel";
    /**
     * 登录二次确认接口
     */
    public static final String METHOD_LOGIN_CHECK = "us.login.check";
    /**
     * 额外数据配置型服务
     */
    public static final String METHOD_EXTRA_DATA_SERVICE = "us.info.user";
    /**
     * 创建充值订单（调用创建充值订单接口）
     */
    public static final String METHOD_CREATE_ORDER = "cp.pay.create";
    /**
     * 验证服务器充值订单是否到账
     */
    public static final String CHECK_PAY_SERVICE = "us.pay.checkPay";



}
