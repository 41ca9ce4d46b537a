/*
 * Declares the hooks a host app forwards into the SDK layer. Application callbacks take the
 * Application, and Activity callbacks take the Activity as their first argument. It also covers
 * the splash, init, channel lookup, event, update and rating entry points. Results come back
 * through listener types rather than return values, except getChannel, which returns a string.
 */
package com.lorveno.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.listener.BackPressedListener;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.listener.SubmitEventListener;

/**
 * SDK 聚合层接口：Application / Activity 生命周期、闪屏、初始化、渠道、事件、更新与评价
 */
public interface APIBaseProxy {

    /**
     * Mirrors Application.attachBaseContext, which the platform calls before Application.onCreate,
     * so an implementation cannot rely on work done in applicationOnCreate.
     */
    void attachBaseContext(Application application);

    void applicationOnCreate(Application application);

    void applicationOnTerminate(Application application);

    void applicationOnConfigurationChanged(Application application, Configuration newConfig);

    void applicationOnLowMemory(Application application);

    void applicationOnTrimMemory(Application application, int level);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Forwards Activity.onActivityResult; requestCode lets the implementation match a result to
     * the request it started.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Carries the platform's permission result arrays, in which grantResults[i] is the outcome for
     * permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity, BackPressedListener listener);

    void showAppSplash(Activity activity, int orientation, AppSplashListener listener);

    void onAppSplashListener(AppSplashListener listener);

    void init(Activity activity, InitListener listener);

    String getChannel(Context context);

    /**
     * value is typed Object, so the payload type is left to the implementation; the outcome
     * returns through SubmitEventListener, with the same signature as in TrackerBaseProxy.
     */
    void submitEvent(String eventName, Object value, SubmitEventListener listener);

    void onUpdate(Activity activity);

    void onMark(Activity activity);
}
