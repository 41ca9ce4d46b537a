/*
 * Reports the result of initialisation as success, or as a failure code with a message.
 */
package com.lorveno.openapi.base.open.listener;

/**
 * 初始化回调
 */
public interface InitListener {

    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
