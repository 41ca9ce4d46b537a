/*
 * Posts work to the main thread through one Handler, bound to the main Looper and created when the
 * class loads.
 */
package com.lorveno.openapi.base.open.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务
 */
public class Run {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 投递到主线程消息队列异步执行（即使当前已在主线程，也不会立即执行）
     */
    public static void onUiAsync(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
