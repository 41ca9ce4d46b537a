/*
 * Declares event tracking, set up from the Application; events are submitted by name with an
 * untyped value, and the result goes to a listener.
 */
package com.lorveno.openapi.base.open.proxy;

import android.app.Application;

import com.lorveno.openapi.base.open.listener.SubmitEventListener;

/**
 * 事件追踪接口
 */
public interface TrackerBaseProxy {

    void initTracker(Application application);

    void submitEvent(String eventName, Object value, SubmitEventListener listener);
}
