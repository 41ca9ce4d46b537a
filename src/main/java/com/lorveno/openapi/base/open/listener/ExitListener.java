/*
 * Signals that exiting the game succeeded; it declares no failure callback.
 */
package com.lorveno.openapi.base.open.listener;

/**
 * 退出游戏回调
 */
public interface ExitListener {

    void onExitSuccess();
}
