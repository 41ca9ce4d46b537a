package com.lorveno.openapi.base.open.constants;

/**
 * SDK回调的结果码
 */
public class GSDKCode {

    /**
     * SDK初始化成功
     */
    public final static int CODE_OF_SDK_INIT_SUCCESS = 1000;
    /**
     * SDK初始化失败
     */
    public final static int CODE_OF_SDK_INIT_FAILURE = 1001;
    /**
     * 登录成功
     */
    public final static int CODE_OF_LOGIN_SUCCESS = 2000;
    /**
     * 登录失败
     */
    public final static int CODE_OF_LOGIN_FAILURE = 2001;
    /**
     * 登录取消
     */
    public final static int CODE_OF_LOGIN_CANCEL = 2002;
    /**
     * 登出成功
     */
    public final static int CODE_OF_LOGOUT_SUCCESS = 3000;
    /**
     * 登出失败
     */
    public final static int CODE_OF_LOGOUT_FAILURE = 3001;
    /**
     * 支付成功
     */
    public final static int CODE_OF_PAY_SUCCESS = 4000;
    /**
     * 支付失败
     */
    public final static int CODE_OF_PAY_FAILURE = 4001;
    /**
     * 支付取消
     */
    public final static int CODE_OF_PAY_CANCEL = 4002;
    /**
     * 支付窗口页面关闭
     */
    public final static int CODE_OF_PAY_VIEW_DISMISS = 4003;
    /**
     * 切换账号成功
     */
    public final static int CODE_OF_SWITCH_SUCCESS = 5001;
    /**
     * 切换账号失败
     */
    public final static int CODE_OF_SWITCH_FAILURE = 5002;
    /**
     * 退出成功
     */
    public final static int CODE_OF_EXIT_SUCCESS = 6001;

}
