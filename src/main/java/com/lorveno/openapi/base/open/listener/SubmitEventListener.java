package com.lorveno.openapi.base.open.listener;

/**
 * 事件提交回调
 */
public interface SubmitEventListener {

    /**
     * @param success 事件是否提交成功
     * @param msg     结果信息
     */
    void onSubmitEventResult(boolean success, String msg);
}
