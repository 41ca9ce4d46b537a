package com.lorveno.openapi.base.open.callback;

import com.lorveno.openapi.base.open.model.UserInfo;

/**
 * 接入回调接口
 */
public interface GSDKCallback {
    /**
     * 登录回调
     *
     * @param code     {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_LOGIN_SUCCESS},{@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_LOGIN_FAILURE},
     *                 {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_LOGIN_CANCEL}
     * @param userInfo
     */
    void onLoginResult(int code, UserInfo userInfo);

    /**
     * 退出回调
     *
     * @param code {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_EXIT_SUCCESS}
     */
    void onExitResult(int code);

    /**
     * 登出回调
     *
     * @param code
     */
    void onLogoutResult(int code);

    /**
     * 账号切换回调
     *
     * @param code     {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_SWITCH_SUCCESS},{@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_SWITCH_FAILURE}
     * @param userInfo
     */
    void onSwitchResult(int code, UserInfo userInfo);

    /**
     * 支付回调
     *
     * @param code {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_PAY_SUCCESS},{@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_PAY_FAILURE},
     *             {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_PAY_CANCEL}
     */
    void onPayResult(int code);

    /**
     * SDK初始化回调
     *
     * @param code {@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_SDK_INIT_SUCCESS},{@link com.lorveno.openapi.base.open.constants.GSDKCode#CODE_OF_SDK_INIT_FAILURE}
     */
    void onInitResult(int code);

}
