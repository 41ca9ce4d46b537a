package com.lorveno.openapi.base.open.listener;

/**
 * 返回键回调
 */
public interface BackPressedListener {

    /**
     * @param handledBySdk true 表示返回事件已由SDK处理，游戏无需再处理
     */
    void handleBackPressed(boolean handledBySdk);
}
