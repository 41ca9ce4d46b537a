/*
 * Base of SdkProxy: holds the delegates (the core delegate and the user, pay, tracker and OAID
 * plugins), the Application, the login state and the integrator's GSDKCallback. The delegates are
 * built in attachBaseContext, right after the global context and both config files are loaded, so
 * nothing reads UrlConstants before the settings exist. As the listener SdkProxy passes for init,
 * login, logout, switch, exit and pay, it keeps the account state and turns each result into a
 * GSDKCode on the global callback.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.constants.SDKConfigConstants;
import com.lorveno.openapi.base.open.factory.PluginFactory;
import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.listener.ExitListener;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.listener.LoginListener;
import com.lorveno.openapi.base.open.listener.LogoutListener;
import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.listener.SwitchAccountListener;
import com.lorveno.openapi.base.open.model.AccountInfo;
import com.lorveno.openapi.base.open.model.PayInfo;
import com.lorveno.openapi.base.open.model.UserInfo;
import com.lorveno.openapi.base.open.proxy.APIBaseProxy;
import com.lorveno.openapi.base.open.proxy.OAIDBaseProxy;
import com.lorveno.openapi.base.open.proxy.PayBaseProxy;
import com.lorveno.openapi.base.open.proxy.TrackerBaseProxy;
import com.lorveno.openapi.base.open.proxy.UserBaseProxy;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.ui.activity.AppCrashActivity;

public abstract class BaseSdkProxy implements APIBaseProxy, UserBaseProxy, PayBaseProxy, OAIDBaseProxy, TrackerBaseProxy,
        InitListener, LoginListener, LogoutListener, SwitchAccountListener, ExitListener, PayListener {

    // core delegate: splash, init chain, lifecycle and the channel plugin
    protected GameSdkProxyImpl gameSdkProxy;
    protected UserBaseProxy userProxy;
    protected PayBaseProxy payProxy;
    protected TrackerBaseProxy trackerProxy;
    protected OAIDBaseProxy oaidProxy;
    // current account, null while logged out
    protected AccountInfo accountInfo;
    // true from the start of a login until its result arrives
    protected boolean loggingIn = false;
    // true until the sub-proxies have been started by the first successful init
    protected boolean initPending = true;

    private Application application;

    private GSDKCallback globalCallback;

    @Override
    public void attachBaseContext(Application application) {
        this.application = application;
        // 全局Context与配置必须先于UrlConstants加载
        AppUtils.init(application);
        SDKConfigHelper.load(application);
        SDKChannelConfigHelper.load(application);
        gameSdkProxy = new GameSdkProxyImpl();
        userProxy = (UserBaseProxy) PluginFactory.newPluginNoParam("com.lorveno.core.proxy.plugin.channel.UserPlugin");
        payProxy = (PayBaseProxy) PluginFactory.newPluginNoParam("com.lorveno.core.proxy.plugin.channel.PayPlugin");
        oaidProxy = (OAIDBaseProxy) PluginFactory.newPluginNoParam("com.lorveno.oaid.proxy.plugin.OAIDPlugin");
        // 新进程：插件尚未启动（由首次初始化成功时启动），尚未登录
        initPending = true;
        accountInfo = null;
        loggingIn = false;
        // 没有独立的追踪插件：事件经由核心代理走数据上报
        trackerProxy = gameSdkProxy;
    }

    @Override
    public void applicationOnCreate(Application application) {
        this.application = application;
        // 崩溃时上报并打开崩溃页面
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> onCrash(throwable));
    }

    private void onCrash(Throwable throwable) {
        LogUtils.e("应用崩溃：" + throwable);
        // 进程随即结束，崩溃信息交给新进程中的崩溃页面上报
        application.startActivity(new Intent(application, AppCrashActivity.class)
                .putExtra(AppCrashActivity.EXTRA_CRASH_ERROR, Log.getStackTraceString(throwable))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Makes the activity passed to init the current one until another comes to the foreground.
     */
    protected void bindActivity(Activity activity) {
        AppLifecycleHelper.getInstance().setCurrentActivity(activity);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The current activity when there is one, so the context can start activities; else the
     * Application.
     */
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    public Activity getCurrentActivity() {
        return AppLifecycleHelper.getInstance().getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getContextActivity() {
        return getCurrentActivity();
    }

    /**
     * The channel from the SDK config, "" when not set.
     */
    public String getDefaultChannel(Context context) {
        return SDKConfigHelper.getInstance().getSDKConfigValue(SDKConfigConstants.CONFIG_OF_CHANNEL);
    }

    public void setGlobalCallback(GSDKCallback globalCallback) {
        this.globalCallback = globalCallback;
    }

    public GSDKCallback getGlobalCallback() {
        return globalCallback;
    }

    @Override
    public void onInitSuccess() {
        if (globalCallback != null) {
            globalCallback.onInitResult(GSDKCode.CODE_OF_SDK_INIT_SUCCESS);
        }
    }

    @Override
    public void onInitFailure(int code, String msg) {
        if (globalCallback != null) {
            globalCallback.onInitResult(GSDKCode.CODE_OF_SDK_INIT_FAILURE);
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo info) {
        loggingIn = false;
        accountInfo = info;
        UserHelper.getInstance().setCurrentUserInfo(info);
        if (globalCallback != null) {
            globalCallback.onLoginResult(GSDKCode.CODE_OF_LOGIN_SUCCESS, UserInfo.createUserInfo(info));
        }
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        loggingIn = false;
        LogUtils.e("登录失败，code：" + code + " | msg：" + msg);
        if (globalCallback != null) {
            globalCallback.onLoginResult(GSDKCode.CODE_OF_LOGIN_FAILURE, new UserInfo());
        }
    }

    @Override
    public void onLoginCancel() {
        loggingIn = false;
        if (globalCallback != null) {
            globalCallback.onLoginResult(GSDKCode.CODE_OF_LOGIN_CANCEL, new UserInfo());
        }
    }

    /**
     * Drops the session the channel has ended itself (compliance), without a callback.
     */
    public void clearAccount() {
        accountInfo = null;
    }

    @Override
    public void onLogoutSuccess() {
        accountInfo = null;
        if (globalCallback != null) {
            globalCallback.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_SUCCESS);
        }
    }

    @Override
    public void onLogoutFailure(int code, String msg) {
        LogUtils.e("注销失败，code：" + code + " | msg：" + msg);
        if (globalCallback != null) {
            globalCallback.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_FAILURE);
        }
    }

    /**
     * Switching ends the current session; the game logs in again afterwards.
     */
    @Override
    public void onSwitchSuccess(AccountInfo info) {
        accountInfo = null;
        if (globalCallback != null) {
            globalCallback.onSwitchResult(GSDKCode.CODE_OF_SWITCH_SUCCESS, UserInfo.createUserInfo(info));
        }
    }

    @Override
    public void onSwitchFailure(int code, String msg) {
        LogUtils.e("切换账号失败，code：" + code + " | msg：" + msg);
        if (globalCallback != null) {
            globalCallback.onSwitchResult(GSDKCode.CODE_OF_SWITCH_FAILURE, new UserInfo());
        }
    }

    @Override
    public void onExitSuccess() {
        if (globalCallback != null) {
            globalCallback.onExitResult(GSDKCode.CODE_OF_EXIT_SUCCESS);
        }
    }

    @Override
    public void onPaySuccess(PayInfo payInfo) {
        if (globalCallback != null) {
            globalCallback.onPayResult(GSDKCode.CODE_OF_PAY_SUCCESS);
        }
    }

    @Override
    public void onPayFailure(PayInfo payInfo, int code, String msg) {
        LogUtils.e("支付失败，code：" + code + " | msg：" + msg);
        if (globalCallback != null) {
            globalCallback.onPayResult(GSDKCode.CODE_OF_PAY_FAILURE);
        }
    }

    @Override
    public void onPayCancel(PayInfo payInfo) {
        if (globalCallback != null) {
            globalCallback.onPayResult(GSDKCode.CODE_OF_PAY_CANCEL);
        }
    }
}
