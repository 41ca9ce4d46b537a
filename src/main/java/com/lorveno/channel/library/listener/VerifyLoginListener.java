/*
 * Callback for login verification results: success passes string extras, failure passes a code and
 * message, and a separate finish call signals completion.
 */
package com.lorveno.channel.library.listener;

import java.util.Map;

public interface VerifyLoginListener {

    /**
     * 登录校验成功
     * @param extras 自定义参数 如：token等前端需要参数
     */
    void onVerifyLoginSuccess(Map<String, String> extras);

    /**
     * 登录校验失败
     * @param code 返回码
     * @param msg  描述
     */
    void onVerifyLoginFailure(int code, String msg);

    /**
     * 登录校验完成
     */
    void onVerifyLoginFinish();
}
