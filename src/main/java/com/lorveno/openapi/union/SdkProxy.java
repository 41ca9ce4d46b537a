/*
 * Routes a game's SDK calls to delegate objects held in inherited fields: gameSdkProxy for core
 * init, lifecycle and configuration, and userProxy, payProxy, trackerProxy and oaidProxy for
 * accounts, payment, event tracking and the device identifier. Callers share one instance from
 * getInstance. init must succeed before the sub-delegates are started, and login, logout and pay
 * consult isInitialized first. Account and payment work is deferred through Run.onUiAsync to
 * private *Internal and report* methods, which check shared state such as accountInfo and
 * loggingIn. When a delegate is null, calls are skipped, logged, or answered with a failure
 * carrying code -1.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorveno.openapi.base.open.handler.Run;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.listener.BackPressedListener;
import com.lorveno.openapi.base.open.listener.ExitListener;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.listener.LoginListener;
import com.lorveno.openapi.base.open.listener.LogoutListener;
import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.listener.SubmitEventListener;
import com.lorveno.openapi.base.open.listener.SwitchAccountListener;
import com.lorveno.openapi.base.open.model.AppConfig;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.utils.LogUtils;

public class SdkProxy extends BaseSdkProxy {

    /**
     * Created lazily by getInstance; volatile so a thread that reads a non-null value sees a fully
     * constructed object.
     */
    private static volatile SdkProxy instance;

    /**
     * Runs from the task that enterGame queues; with no userProxy the event is only logged as an
     * error and dropped.
     */
    private void reportEnterGame(final GameInfo gameInfo) {
        LogUtils.d("上报进入游戏事件");
        if (userProxy != null) {
            userProxy.enterGame(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * Returns the shared proxy, creating it on first use.
     */
    public static SdkProxy getInstance() {
        if ( instance == null) {
            synchronized (SdkProxy.class) {
                if (instance == null) {
                    instance = new SdkProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Application-level callbacks forward to gameSdkProxy and are ignored while it is null.
     */
    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration configuration) {
        if (gameSdkProxy != null) {
            gameSdkProxy.applicationOnConfigurationChanged(application, configuration);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        if (gameSdkProxy != null) {
            gameSdkProxy.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        if (gameSdkProxy != null) {
            gameSdkProxy.applicationOnLowMemory(application);
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        if (gameSdkProxy != null) {
            gameSdkProxy.applicationOnTerminate(application);
        }
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        if (gameSdkProxy != null) {
            gameSdkProxy.applicationOnTrimMemory(application, level);
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        LogUtils.d("SDKProxy attachBaseContext");
        super.attachBaseContext(application);
        if (gameSdkProxy != null) {
            gameSdkProxy.attachBaseContext(application);
        }
    }


    /**
     * Passes this proxy as the InitListener, so init results arrive at this object's own
     * callbacks.
     */
    public void initSdk(Activity activity) {
        init(activity, this);
    }

    @Override
    public void createRole(final GameInfo gameInfo) {
        // createRole, enterGame, exit and the other report methods return at once and do their
        // work later through Run.onUiAsync, so the caller gets no result back from them.
        Run.onUiAsync(() -> reportCreateRole(gameInfo));
    }

    public void loginWithActivity(Activity activity) {
        login(activity, this);
    }

    public void logoutWithActivity(Activity activity) {
        logout(activity, this);
    }

    @Override
    public void enterGame(final GameInfo gameInfo) {
        Run.onUiAsync(() -> reportEnterGame(gameInfo));
    }

    @Override
    public void exit(final ExitListener listener) {
        Run.onUiAsync(() -> exitInternal(listener));
    }

    /**
     * Returns null, not a default config, until gameSdkProxy exists.
     */
    public AppConfig getAppConfig() {
        if (gameSdkProxy != null) {
            return gameSdkProxy.getAppConfig();
        }
        return null;
    }

    /**
     * Logged in means accountInfo is set and has a non-empty openId; an account object whose
     * openId is empty counts as logged out.
     */
    public boolean isLoggedIn() {
        return accountInfo != null && !TextUtils.isEmpty(accountInfo.getOpenId());
    }

    @Override
    public String getChannel(Context context) {
        // Starting from "" lets a missing delegate and an empty answer from the delegate take the
        // same path; for example, a delegate that returns "" yields getDefaultChannel(context).
        String channel = "";
        if (gameSdkProxy != null) {
            channel = gameSdkProxy.getChannel(context);
        }
        Log.d("===========",getDefaultChannel(context));
        // Fall back to the default channel when the delegate reports none
        return TextUtils.isEmpty(channel) ? getDefaultChannel(context):channel;
    }

    /**
     * Without oaidProxy the identifier is "", and getOaidErrorCode below returns 0.
     */
    @Override
    public String getOAID() {
        if (oaidProxy != null) {
            return oaidProxy.getOAID();
        }
        return "";
    }

    @Override
    public int getOaidErrorCode() {
        if (oaidProxy != null) {
            return oaidProxy.getOaidErrorCode();
        }
        return 0;
    }

    /**
     * Reflects the delegate's own state; login, logout and pay check this before queuing work.
     */
    public boolean isInitialized() {
        if (gameSdkProxy != null) {
            return gameSdkProxy.isInitialized();
        }
        return false;
    }

    @Override
    public void init(Activity activity, final InitListener initListener) {
        // The activity is bound before init runs; with no gameSdkProxy nothing further happens
        // and initListener is never called.
        bindActivity(activity);
        if (gameSdkProxy != null) {
            // The wrapper logs each outcome and forwards it to initListener, which may be null.
            gameSdkProxy.init(activity, new InitListener() {
                @Override
                public void onInitFailure(int code, String msg) {
                    LogUtils.d("SDK Init Failure, Code:" + code + " | Msg:" + msg);
                    if (initListener != null) {
                        initListener.onInitFailure(code, msg);
                    }
                }

                @Override
                public void onInitSuccess() {
                    LogUtils.d("GSDKProxy Init Success");
                    Application application = getApplication();
                    // The sub-proxies are set up only once, on the first successful init
                    if (application != null && initPending) {
                        // Clearing the flag before the starts means a repeated onInitSuccess skips
                        // this block; if getApplication returned null the flag stays set and the
                        // next success tries again. Each init* call below only queues its
                        // sub-proxy start through Run.onUiAsync.
                        initPending = false;
                        initOAID(application);
                        initTracker(application);
                        initUser(application);
                        initPay(application);
                    }
                    // The init report and the listener callback fire on every success, unlike the
                    // one-time sub-proxy setup above.
                    AnalyseReporter.reportSdkInit();
                    if (initListener != null) {
                        initListener.onInitSuccess();
                    }
                }
            });
        }
    }

    /**
     * Each init* override only queues the matching init*Proxy call, which does nothing when its
     * sub-proxy is null.
     */
    @Override
    public void initOAID(Context context) {
        Run.onUiAsync(() -> initOaidProxy(context));
    }

    @Override
    public void initPay(Application application) {
        LogUtils.d("GSDKProxy Init Pay");
        Run.onUiAsync(() -> initPayProxy(application));
    }

    @Override
    public void initTracker(Application application) {
        Run.onUiAsync(() -> initTrackerProxy(application));
    }

    @Override
    public void initUser(Application application) {
        LogUtils.d("GSDKProxy Init User");
        Run.onUiAsync(() -> initUserProxy(application));
    }

    /**
     * Returns false when no oaidProxy exists.
     */
    @Override
    public boolean isSupportOaid() {
        if (oaidProxy != null) {
            return oaidProxy.isSupportOaid();
        }
        return false;
    }

    @Override
    public void levelUp(final GameInfo gameInfo) {
        Run.onUiAsync(() -> reportLevelUp(gameInfo));
    }

    @Override
    public void logUpload(final String uploadType, final boolean success, final GameInfo gameInfo) {
        Run.onUiAsync(() -> reportLogUpload(uploadType, success, gameInfo));
    }

    @Override
    public void login(final Activity activity, final LoginListener loginListener) {
        // Unlike logout and pay, this check only logs and does not return, so loginInternal is
        // still queued and makes its own checks.
        if (!isInitialized()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
        }
        Run.onUiAsync(() -> loginInternal(loginListener, activity));
    }

    @Override
    public void logout(final Activity activity, final LogoutListener listener) {
        // An uninitialized SDK returns here without calling the listener.
        if (!isInitialized()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> logoutInternal(listener, activity));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * With no delegate the splash is reported as started and then ended at once, so a caller
     * waiting for onSplashEnd still gets it.
     */
    @Override
    public void onAppSplashListener(AppSplashListener appSplashListener) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onAppSplashListener(appSplashListener);
        } else if (appSplashListener != null) {
            appSplashListener.onSplashStart();
            appSplashListener.onSplashEnd();
        }
    }

    /**
     * Without a delegate the listener is answered directly with handleBackPressed(false).
     */
    @Override
    public void onBackPressed(Activity activity, BackPressedListener backPressedListener) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onBackPressed(activity, backPressedListener);
        } else if (backPressedListener != null) {
            backPressedListener.handleBackPressed(false);
        }
    }

    /**
     * The activity callbacks from here through onWindowFocusChanged forward unchanged to
     * gameSdkProxy and do nothing while it is null.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onCreate(activity, bundle);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onDestroy(activity);
        }
    }

    @Override
    public void onMark(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onMark(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onRequestPermissionsResult(activity, requestCode, permissions,  grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onRestart(activity);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle bundle) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onRestoreInstanceState(activity, bundle);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onResume(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onSaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onStop(activity);
        }
    }

    @Override
    public void onUpdate(Activity activity) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onUpdate(activity);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (gameSdkProxy != null) {
            gameSdkProxy.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void pay(Activity activity,final PayParams payParams,final PayListener listener) {
        // As in logout, an uninitialized SDK returns without notifying the listener; the remaining
        // checks happen later in payInternal.
        if (!isInitialized()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> payInternal(payParams, activity, listener));
    }

    @Override
    public void roleLogin(final GameInfo gameInfo) {
        Run.onUiAsync(() -> reportRoleLogin(gameInfo));
    }

    /**
     * With no delegate nothing happens and appSplashListener is never called, unlike
     * onAppSplashListener above.
     */
    @Override
    public void showAppSplash(Activity activity, int orientation, AppSplashListener appSplashListener) {
        if (gameSdkProxy != null) {
            gameSdkProxy.showAppSplash(activity, orientation, appSplashListener);
        }
    }

    @Override
    public void submitEvent(String eventName, Object msg, SubmitEventListener submitEventListener) {
        // Null or empty event names are dropped before reaching the delegate, and
        // submitEventListener is not called for them.
        if (!TextUtils.isEmpty(eventName)) {
            if (gameSdkProxy != null) {
                gameSdkProxy.submitEvent(eventName, msg, submitEventListener);
            }
        }
    }

    /**
     * Unlike login and logout there is no init or login-state check; switchAccountInternal only
     * needs userProxy.
     */
    @Override
    public void switchAccount(Activity activity, SwitchAccountListener listener) {
        Run.onUiAsync(() -> switchAccountInternal(activity, listener));
    }

    private void initUserProxy(Application application) {
        if (userProxy != null) {
            userProxy.initUser(application);
        }
    }

    private void reportRoleLogin(final GameInfo gameInfo) {
        LogUtils.d("上报角色登录事件");
        if (userProxy != null) {
            userProxy.roleLogin(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    public void switchAccountWithActivity(Activity activity) {
        switchAccount(activity, this);
    }

    /**
     * Order matters: a login in flight is refused first, then an existing session is answered from
     * accountInfo without calling userProxy, and only after both does a real login start.
     */
    private void loginInternal(LoginListener loginListener, Activity activity) {
        if (loggingIn) {
            LogUtils.i("正在登录中，请勿重复请求登录！");
            return;
        }
        if (isLoggedIn()) {
            LogUtils.i("账号已登录，请勿重复请求登录！");
            if (loginListener != null) {
                loginListener.onLoginSuccess(accountInfo);
            }
            return;
        }
        if (userProxy != null) {
            // loggingIn is set here but never cleared in this file; until the login result
            // handling clears it, further login calls return early and logout fails with code -1.
            loggingIn = true;
            userProxy.login(activity, loginListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            // A missing userProxy is reported to the caller with code -1 instead of being left
            // unanswered.
            if (loginListener != null) {
                loginListener.onLoginFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * Passes no listener, so without a delegate the back press is simply ignored.
     */
    public void handleBackPressed(Activity activity) {
        onBackPressed(activity, null);
    }

    private void reportLevelUp(final GameInfo gameInfo) {
        LogUtils.d("上报等级升级事件");
        if (userProxy != null) {
            userProxy.levelUp(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    private void initTrackerProxy(Application application) {
        if (trackerProxy != null) {
            trackerProxy.initTracker(application);
        }
    }

    /**
     * The activity argument is not used; exit goes through userProxy with this proxy as the
     * ExitListener.
     */
    public void exitGame(Activity activity) {
        LogUtils.d("GSDKProxy exit");
        exit(this);
    }

    private void initOaidProxy(Context context) {
        if (oaidProxy != null) {
            oaidProxy.initOAID(context);
        }
    }

    /**
     * Checks run in order: a login in progress, then no session, then a missing userProxy; each
     * one fails the listener with code -1 and a message.
     */
    private void logoutInternal(final LogoutListener listener, final Activity activity) {
        if (loggingIn) {
            LogUtils.i("正在登录中，暂不能注销账号！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "正在登录中，暂不能注销账号！");
            }
            return;
        }
        if (!isLoggedIn()) {
            LogUtils.i("账号未登录，暂不能注销账号！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "账号未登录，暂不能注销账号！");
            }
            return;
        }
        if (userProxy != null) {
            userProxy.logout(activity, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    private void switchAccountInternal(Activity activity, SwitchAccountListener listener) {
        if (userProxy != null) {
            userProxy.switchAccount(activity, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    private void reportCreateRole(final GameInfo gameInfo) {
        LogUtils.d("上报创角事件");
        // The tracker receives event_of_register with the role id even when userProxy is missing,
        // so gameInfo must be non-null here.
        if (trackerProxy != null) {
            trackerProxy.submitEvent("event_of_register", gameInfo.getRoleId(), null);
        }
        if (userProxy != null) {
            userProxy.createRole(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    private void reportLogUpload(String uploadType, boolean success, final GameInfo gameInfo) {
        if (userProxy != null) {
            userProxy.logUpload(uploadType, success, gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    private void initPayProxy(Application application) {
        if (payProxy != null) {
            payProxy.initPay(application);
        }
    }

    public void payWithParams(Activity activity, final PayParams params) {
        pay(activity, params, this);
    }

    /**
     * Checks run in order, and only the last one, a missing payProxy, notifies the listener; being
     * logged out, null params, a price of exactly 0 or an empty order id only log and return. For
     * example, price 0 with a valid order id stops here before payProxy is consulted.
     */
    private void payInternal(final PayParams payParams, Activity activity, final PayListener listener) {
        if (!isLoggedIn()) {
            LogUtils.i("暂不能支付，请先登录！");
            return;
        }
        if (payParams == null) {
            LogUtils.e("支付实体不能为null，请检查！");
            return;
        }
        if (payParams.getPrice() == 0) {
            LogUtils.e("支付金额不能为0，请检查！");
            return;
        }
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            LogUtils.e("支付CP订单号是必须的，请检查！");
            return;
        }
        if (payProxy != null) {
            payProxy.pay(activity, payParams, listener);
        } else {
            LogUtils.e("暂无法处理该请求，支付系统未完成初始化！");
            if (listener != null) {
                // The failure carries null as its first argument and code -1.
                listener.onPayFailure(null, -1, "暂无法处理该请求，支付系统未完成初始化！");
            }
        }
    }

    /**
     * Without userProxy the exit listener is never called.
     */
    private void exitInternal(final ExitListener listener) {
        if (userProxy != null) {
            LogUtils.d("GSDKProxy exit - listener");
            userProxy.exit(listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

}
