/*
 * Notified when a splash screen starts and again when it ends.
 */
package com.lorveno.openapi.base.open.listener;

/**
 * 闪屏回调
 */
public interface AppSplashListener {

    void onSplashStart();

    void onSplashEnd();
}
