/*
 * Reports a login outcome: the signed-in account on success, a code and message on failure, or a
 * cancellation.
 */
package com.lorveno.openapi.base.open.listener;

import com.lorveno.openapi.base.open.model.AccountInfo;

/**
 * 登录回调
 */
public interface LoginListener {

    void onLoginSuccess(AccountInfo accountInfo);

    void onLoginFailure(int code, String msg);

    void onLoginCancel();
}
