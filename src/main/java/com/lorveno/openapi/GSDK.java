/*
 * Gives a game one entry point to the SDK. A lazily created singleton logs each call and then
 * forwards it to the SdkProxy singleton, which holds the real state. Account, payment, event and
 * Activity lifecycle calls go to SdkProxy. Role and level logs go to AnalyseReporter's static
 * methods instead, and the review and notice pages use a fresh ReviewPageLauncher. init installs
 * the global callback on SdkProxy and then starts its initialisation.
 */
package com.lorveno.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.listener.SubmitEventListener;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.UUIDUtils;
import com.lorveno.openapi.union.AnalyseReporter;
import com.lorveno.openapi.union.ReviewPageLauncher;
import com.lorveno.openapi.union.SdkProxy;

public class GSDK {
    /**
     * volatile ensures that another thread reading the field sees a fully constructed instance
     * once getInstance has published it.
     */
    private static volatile GSDK instance;

    /**
     * Double-checked locking. The unsynchronised null test skips the lock once the instance
     * exists. The second test, inside the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static GSDK getInstance() {
        if (instance == null) {
            synchronized (GSDK.class) {
                if (instance == null) {
                    instance = new GSDK();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity, GSDKCallback globalCallback) {
        LogUtils.d("GSDK Init");
        // The callback is stored before initSdk runs, so it is already in place for anything
        // initSdk does.
        SdkProxy.getInstance().setGlobalCallback(globalCallback);
        SdkProxy.getInstance().initSdk(activity);
    }

    /**
     * 登录账号
     */
    public void login(Activity activity) {
        LogUtils.d("GSDK Login");
        SdkProxy.getInstance().loginWithActivity(activity);
    }

    public void switchAccount(Activity activity) {
        LogUtils.d("GSDK switchAccount");
        SdkProxy.getInstance().switchAccountWithActivity(activity);
    }


    /**
     * 支付
     */
    public void pay(Activity activity, PayParams payParams) {
        // The log line embeds payParams through its toString.
        LogUtils.d("GSDK Pay, PayParams:" + payParams);
        SdkProxy.getInstance().payWithParams(activity, payParams);
    }


    /**
     * 退出
     */
    public void exit(Activity activity) {
        LogUtils.d("GSDK exit");
        SdkProxy.getInstance().exitGame(activity);
    }

    /**
     * 注销账号
     */
    public void logout(Activity activity) {
        LogUtils.d("GSDK logout");
        SdkProxy.getInstance().logoutWithActivity(activity);
    }


    public String getChannel(Context context) {
        return SdkProxy.getInstance().getChannel(context);
    }

    /**
     * The context argument is unused; the value is whatever SdkProxy's getOAID returns.
     */
    public String getOaid(Context context) {
        return SdkProxy.getInstance().getOAID();
    }

    /**
     * The UUID comes straight from UUIDUtils, not through SdkProxy.
     */
    public String getUUID(Context context) {
        return UUIDUtils.getUUID(context);
    }


    public boolean isSDKInited() {
        return SdkProxy.getInstance().isInitialized();
    }

    public boolean isLogined() {
        return SdkProxy.getInstance().isLoggedIn();
    }


    /**
     * 提交事件
     */
    public void submitEvent(String name, Object eventData, SubmitEventListener listener) {
        LogUtils.d("提交事件：" + name);
        // The listener is passed unchanged to SdkProxy, which decides when and how it is called.
        SdkProxy.getInstance().submitEvent(name, eventData, listener);
    }


    /**
     * 创角日志
     */
    public void sendCreateRoleLog(GameInfo gameInfo) {
        // This and the three report methods below bypass SdkProxy and call AnalyseReporter's
        // static methods directly with the caller's GameInfo.
        LogUtils.d("创建角色上报");
        AnalyseReporter.reportRoleCreate(gameInfo);
    }

    /**
     * 进入游戏日志
     */
    public void sendEnterGameLog(GameInfo gameInfo) {
        LogUtils.d("进入游戏上报");
        AnalyseReporter.reportEnterGame(gameInfo);
    }

    /**
     * 角色登陆
     */
    public void sendRoleLoginLog(GameInfo gameInfo) {
        LogUtils.d("角色登陆上报");
        AnalyseReporter.reportRoleLogin(gameInfo);
    }

    /**
     * 角色升级
     */
    public void sendLevelUpLog(GameInfo gameInfo) {
        LogUtils.d("升级上报");
        AnalyseReporter.reportLevelUp(gameInfo);
    }


    /**
     * 设置debug模式
     */
    public void setDebug(boolean isDebug) {
        // Only LogUtils receives the flag; SdkProxy is not told about it.
        LogUtils.openDebug(isDebug);
    }


    /**
     * onBackPressed
     */
    public void onBackPressed(Activity activity) {
        // This and the lifecycle methods below each log the event name and pass their arguments
        // unchanged to the SdkProxy method of the same purpose. The host Activity must call them
        // from its own overrides, or SdkProxy never sees these events.
        LogUtils.d("onBackPressed");
        SdkProxy.getInstance().handleBackPressed(activity);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult");
        SdkProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }

    public void onPause(Activity activity) {
        LogUtils.d("onPause");
        SdkProxy.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        LogUtils.d("onResume");
        SdkProxy.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        LogUtils.d("onStop");
        SdkProxy.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        LogUtils.d("onDestroy");
        SdkProxy.getInstance().onDestroy(activity);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onRestoreInstanceState");
        SdkProxy.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("onSaveInstanceState");
        SdkProxy.getInstance().onSaveInstanceState(activity, outState);
    }

    public void onStart(Activity activity) {
        LogUtils.d("onStart");
        SdkProxy.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        LogUtils.d("onRestart");
        SdkProxy.getInstance().onRestart(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtils.d("onWindowFocusChanged");
        SdkProxy.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtils.d("onConfigurationChanged");
        SdkProxy.getInstance().onConfigurationChanged(activity,newConfig);
    }

    public GSDKCallback getGlobalCallback() {
        // Returns the callback held by SdkProxy, which init stores through setGlobalCallback.
        return SdkProxy.getInstance().getGlobalCallback();
    }

    public Activity getContextActivity() {
        return SdkProxy.getInstance().getContextActivity();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d("onNewIntent");
        SdkProxy.getInstance().onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult");
        SdkProxy.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onCreate");
        SdkProxy.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onAppSplashListener(AppSplashListener listener) {
        LogUtils.d("闪屏监听");
        // The listener is only handed to SdkProxy; when it fires depends on SdkProxy.
        SdkProxy.getInstance().onAppSplashListener(listener);
    }

    //打开评论
    public void openReView() {
        // Each call builds a new ReviewPageLauncher, so no launcher state carries over between
        // calls.
        new ReviewPageLauncher().showReview();
    }

    public void openNoticeView() {
        new ReviewPageLauncher().showNotice();
    }
}
