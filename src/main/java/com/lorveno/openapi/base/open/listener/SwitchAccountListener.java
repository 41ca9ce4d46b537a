/*
 * Reports an account switch, passing the new account on success, or a code and a message on
 * failure.
 */
package com.lorveno.openapi.base.open.listener;

import com.lorveno.openapi.base.open.model.AccountInfo;

/**
 * 切换账号回调
 */
public interface SwitchAccountListener {

    void onSwitchSuccess(AccountInfo accountInfo);

    void onSwitchFailure(int code, String msg);
}
