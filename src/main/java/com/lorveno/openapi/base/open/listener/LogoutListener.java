/*
 * Reports whether logging out succeeded, or failed with a code and a message.
 */
package com.lorveno.openapi.base.open.listener;

/**
 * 注销回调
 */
public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutFailure(int code, String msg);
}
