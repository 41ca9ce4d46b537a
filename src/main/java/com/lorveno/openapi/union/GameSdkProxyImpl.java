/*
 * The concrete core delegate behind SdkProxy's gameSdkProxy. GameSdkProxy runs splash, init,
 * back press and the review/notice views; the other lifecycle and channel calls go on to the
 * channel plugin. Events (also the tracker's) are sent through the data report and forwarded to
 * the plugin.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorveno.openapi.base.open.listener.SubmitEventListener;
import com.lorveno.openapi.base.open.model.AppConfig;
import com.lorveno.openapi.base.open.proxy.TrackerBaseProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relays the Android application and activity callbacks and the channel query to the inherited
 * pluginProxy, and does nothing for each one while pluginProxy is null. submitEvent sends every
 * event down two paths. The plugin gets the raw value with no listener. AnalyseBase.report gets
 * the value as text under the "data" key, and only its outcome reaches the caller's listener.
 * getAppConfig exposes the inherited appConfig.
 */
public class GameSdkProxyImpl extends GameSdkProxy implements TrackerBaseProxy {

    /**
     * The app info of the last successful init request, null before.
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public void initTracker(Application application) {
        // 无独立追踪SDK，事件由submitEvent上报
    }

    @Override
    public void submitEvent(String eventName, Object value, SubmitEventListener listener) {
        // The plugin gets the event before the report starts and is given a null listener, so
        // nothing it reports back reaches the caller.
        if (pluginProxy != null) pluginProxy.submitEvent(eventName, value, null);
        Map<String, String> params = new HashMap<>();
        // Map、Collection 转为JSON文本，其余取字符串
        Object data = JSONObject.wrap(value);
        // A null value is checked before the wrapped result is used, because wrap turns null into
        // JSONObject.NULL, which would print as "null"; null therefore gives "". When wrap returns
        // null for a type it cannot wrap, the value's own toString is used.
        params.put("data", value == null ? "" : String.valueOf(data != null ? data : value));
        // The event name travels beside params rather than inside it, so params only ever holds
        // the single "data" entry.
        AnalyseBase.report(params, eventName, new AnalyseBase.ReportCallback() {
            @Override
            public void onSuccess(String response) {
                // A null listener makes the report fire-and-forget; on success it receives the
                // server's response text.
                if (listener != null) listener.onSubmitEventResult(true, response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only msg is passed on; the numeric code is dropped, so the listener
                // cannot tell failures apart by code.
                if (listener != null) listener.onSubmitEventResult(false, msg);
            }
        });
    }

    @Override
    public String getChannel(Context context) {
        // Without a plugin the channel is "", not null.
        return pluginProxy != null ? pluginProxy.getChannel(context) : "";
    }

    @Override
    public void onUpdate(Activity activity) {
        if (pluginProxy != null) pluginProxy.onUpdate(activity);
    }

    @Override
    public void onMark(Activity activity) {
        if (pluginProxy != null) pluginProxy.onMark(activity);
    }

    @Override
    public void attachBaseContext(Application application) {
        // Like every relay below, this call is dropped rather than queued when pluginProxy is
        // still null, so callbacks made before the plugin is set never reach it.
        if (pluginProxy != null) pluginProxy.attachBaseContext(application);
    }

    @Override
    public void applicationOnTerminate(Application application) {
        if (pluginProxy != null) pluginProxy.applicationOnTerminate(application);
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        if (pluginProxy != null) pluginProxy.applicationOnConfigurationChanged(application, newConfig);
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        if (pluginProxy != null) pluginProxy.applicationOnLowMemory(application);
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        if (pluginProxy != null) pluginProxy.applicationOnTrimMemory(application, level);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (pluginProxy != null) pluginProxy.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onRestart(Activity activity) {
        if (pluginProxy != null) pluginProxy.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (pluginProxy != null) pluginProxy.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (pluginProxy != null) pluginProxy.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (pluginProxy != null) pluginProxy.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (pluginProxy != null) pluginProxy.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (pluginProxy != null) pluginProxy.onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (pluginProxy != null) pluginProxy.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (pluginProxy != null) pluginProxy.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (pluginProxy != null) pluginProxy.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Codes and the result Intent go through unchanged; nothing here checks whether the
        // request code belongs to the plugin.
        if (pluginProxy != null) pluginProxy.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (pluginProxy != null) pluginProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (pluginProxy != null) pluginProxy.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The new Intent is handed on as given; the activity's stored intent is not touched here.
        if (pluginProxy != null) pluginProxy.onNewIntent(activity, intent);
    }
}
