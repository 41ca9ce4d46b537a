/*
 * Drives the SDK's startup for a game. When the launcher activity is created, it shows the channel
 * plugin's splash and then its own splash, passing start and end events on to the integrator's
 * listener. `init` asks the server for app info, caches parts of the reply, and then runs a fixed
 * chain: version check, optional pre-game page, privacy agreement, then plugin init. Success is
 * reported only once both `gsdkInitialized` and `initReady` are true; two internal listeners each
 * set one flag and finish the pair. UI steps are posted to the current activity's UI thread, and
 * dialog fields are cleared on dismiss so each dialog exists at most once.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.api.model.AppInfoRep;
import com.lorveno.openapi.base.open.api.model.AppInfoReq;
import com.lorveno.openapi.base.open.api.model.ResultCodeRep;
import com.lorveno.openapi.base.open.constants.UrlConstants;
import com.lorveno.openapi.base.open.factory.PluginFactory;
import com.lorveno.openapi.base.open.handler.Run;
import com.lorveno.openapi.base.open.helper.AppConfigHelper;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.http.BaseHttp;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.listener.BackPressedListener;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.listener.PermissionListener;
import com.lorveno.openapi.base.open.model.AppConfig;
import com.lorveno.openapi.base.open.provider.RXActivityLifecycleProvider;
import com.lorveno.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.lorveno.openapi.base.open.proxy.APIBaseProxy;
import com.lorveno.openapi.base.open.utils.DeviceInfoUtils;
import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.PermissionUtils;
import com.lorveno.openapi.base.open.utils.ProcessUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.base.open.utils.TimeUtils;
import com.lorveno.openapi.base.open.utils.ToolUtils;
import com.lorveno.openapi.base.open.view.AnnView;
import com.lorveno.openapi.base.open.view.BeforeScreenView;
import com.lorveno.openapi.base.open.view.CloseVmView;
import com.lorveno.openapi.base.open.view.MarkView;
import com.lorveno.openapi.base.open.view.UpdateView;
import com.lorveno.openapi.base.open.view.dialog.ConfirmDialog;
import com.lorveno.openapi.base.open.view.dialog.UserAgreementDialog;
import com.lorveno.openapi.base.open.view.dialog.WebViewDialog;

import java.util.Map;

/**
 * GameSdkProxy provides the core workflow for initializing the GSDK:
 * splash screens, app info request, version update, pre-game page,
 * privacy agreement and the initialization of the channel plugin.
 */
public abstract class GameSdkProxy implements APIBaseProxy {
    // channel plugin proxy, null when the plugin is missing
    protected APIBaseProxy pluginProxy;
    // app splash listener, indicate the status to the integrator.
    private AppSplashListener splashCallback;
    // indicate which screen direction is used by the integrator
    protected int orientation;
    // game init listener
    private final InitListener proxyInitListener;
    /**
     * Receives the channel plugin's init result and sets `initReady`, the plugin half of the
     * two-flag success rule.
     */
    private InitListener pluginInitListener;
    /**
     * The integrator's callback for the pending init. Both `markInitSuccess` and
     * `notifyInitFailure` null it after use, so it fires at most once.
     */
    private InitListener initCallback;
    // check whether GSDK has been initialized
    private boolean gsdkInitialized = false;
    // whether the channel plugin has been initialized
    private boolean initReady = false;
    // check if the app splash has started
    private boolean thirdSplashStarted = false;
    // check if the app splash has ended
    private boolean thirdSplashEnded = false;
    // record time when the init API is called
    private long lastInitTime = 0;
    // private AppConfig instance to host the parsed result from AppInfo service
    protected AppConfig appConfig;
    /**
     * Non-null while the agreement dialog exists. It is cleared on dismiss, and
     * `showUserAgreement` refuses to build a second one while it is set.
     */
    private UserAgreementDialog userAgreementDialog;
    /**
     * Non-null while the disagree confirmation exists. It is cleared on dismiss.
     */
    private ConfirmDialog disagreeDialog;
    /**
     * Non-null while a web dialog is open. `showWebDialog` opens no other dialog until this one is
     * dismissed.
     */
    private WebViewDialog webDialog;
    /**
     * Non-null while the exit dialog exists. `onBackPressed` checks it so repeated back presses do
     * not stack dialogs.
     */
    private ConfirmDialog exitDialog;
    /**
     * Built lazily on first use and reused by later `showUpdate` calls, so the forced-update flag
     * and text come from the first build.
     */
    UpdateView updateView;
    /**
     * Built lazily and reused, so the URL is taken from `appConfig` at first display.
     */
    BeforeScreenView beforeScreenView;
    /**
     * Built lazily and reused. Its URL is the cached notice string read at first build.
     */
    AnnView annView;

    public GameSdkProxy() {
        // Loads the channel plugin by class name. A null result means no plugin is packaged, and
        // the splash and init paths branch on this.
        pluginProxy = (APIBaseProxy) PluginFactory.newPluginNoParam("com.lorveno.core.proxy.plugin.channel.APIPlugin");
        if (pluginProxy == null) {
            // With no plugin there is nothing to wait for on the plugin side, so success then
            // depends only on `gsdkInitialized`.
            initReady = true;
        }
        // Reports the SDK-side outcome: server reply, update, pre-game page and privacy steps.
        proxyInitListener = new InitListener() {
            @Override
            public void onInitFailure(int errorCode, String msg) {
                LogUtils.d("GSDK Init Fail, code:" + errorCode + " , msg:" + msg);
                gsdkInitialized = false;
                // Resetting the flag lets a later `init` call redo the server request instead of
                // jumping straight to plugin init.
                notifyInitFailure(errorCode, msg);
            }

            @Override
            public void onInitSuccess() {
                LogUtils.d("GSDK Init Success");
                // Completes only if the plugin side has already succeeded, for example when there
                // is no plugin. Otherwise `pluginInitListener` completes later.
                if (initReady) {
                    markInitSuccess();
                }
                gsdkInitialized = true;
            }
        };
        pluginInitListener = new InitListener() {
            @Override
            public void onInitFailure(int errorCode, String msg) {
                // A plugin failure keeps `gsdkInitialized` true, so the next `init` call skips the
                // server request and retries only the plugin.
                initReady = false;
                notifyInitFailure(errorCode, msg);
            }

            @Override
            public void onInitSuccess() {
                // Mirror of the SDK-side check: whichever listener succeeds second calls
                // `markInitSuccess`.
                if (gsdkInitialized) {
                    markInitSuccess();
                }
                initReady = true;
            }
        };
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Hooks and library setup run only in the main process, so other app processes skip them.
        if (ProcessUtils.isMainProcess(application)) {
            registerLifecycleCallbacks(application);

            // lib init if necessary
            initLibrary(application);
        }
    }

    @Override
    public void init(Activity activity, InitListener callback) {
        // All checks and the request chain are in `initSdk`.
        initSdk(activity, callback);
    }

    @Override
    public void onAppSplashListener(AppSplashListener callback) {
        // Replays events that already happened, so a late listener still sees them. Registering
        // after both splashes ended yields `onSplashStart` then `onSplashEnd` at once, on the
        // caller's thread.
        this.splashCallback = callback;
        if (thirdSplashStarted && callback != null) {
            callback.onSplashStart();
        }
        if (thirdSplashEnded && callback != null) {
            callback.onSplashEnd();
        }
    }

    @Override
    public void onBackPressed(Activity activity, BackPressedListener callback) {
        // The exit dialog is already up, so the press is consumed without building another one.
        if (exitDialog != null && exitDialog.isShowing()) {
            if (callback != null) {
                callback.handleBackPressed(true);
            }
            return;
        }
        if (activity != null) {
            // The dialog is posted to the UI thread, and the press is reported as handled
            // immediately.
            activity.runOnUiThread(() -> showExitDialog(activity));
            if (callback != null) {
                callback.handleBackPressed(true);
            }
        } else {
            if (callback != null) {
                // `false` tells the caller the SDK did not handle the press, so the game must
                // handle it itself.
                callback.handleBackPressed(false);
            }
        }
    }

    @Override
    public void showAppSplash(final Activity activity, int orientation, AppSplashListener callback) {
        if (pluginProxy != null) {
            // The passed callback is not used. The plugin reports to `splashForwarder`, which
            // starts the built-in splash when the plugin's splash ends.
            pluginProxy.showAppSplash(activity, orientation, splashForwarder);
        } else {
            // this is the case that plugin is missing
            showSplash();
        }
    }

    /**
     * Initializes libraries needed by the SDK; can be overridden.
     */
    protected void initLibrary(Application application) {
        // Only `AnalyseReporter` is set up here. Subclasses may override this to add more
        // libraries.
        AnalyseReporter.init(application);
        AnalyseReporter.reportActivation();
    }

    /**
     * register listeners in this method.
     *
     * @param application game application
     */
    protected void registerLifecycleCallbacks(Application application) {
        // Registered before the SDK's own callbacks below.
        AppLifecycleHelper.getInstance().register(application);

        // Fires for every activity in the app, not only the game's main one.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle saveInstanceState) {
                // Drives the lifecycle provider and starts the splash when the launcher activity
                // is created.
                onActivityCreatedSplash(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                destroyLifecycleProviders(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatchPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatchResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Does nothing; no state is saved.
                dispatchSaveInstanceState(outState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                dispatchStart(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                dispatchStop(activity);
            }
        });
    }

    /**
     * Shows the app splash when the launcher activity is created.
     *
     * @param activity game activity
     */
    private void onActivityCreatedSplash(Activity activity) {
        // Runs for every created activity, before the launcher check.
        RXActivityLifecycleProvider.getInstance().onCreate();
        if (activity != null) {
            PackageManager packgeManager = activity.getPackageManager();
            if (packgeManager != null) {
                // The package's launch intent names the launcher activity. Its class is compared
                // below so only that activity starts the splash.
                Intent intent = packgeManager.getLaunchIntentForPackage(activity.getPackageName());
                //获取启动Activity的组件信息
                if (intent != null) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        String cls = componentName.getClassName();
                        //判断是我们想要的Activity
                        String actName = activity.getClass().getName();
                        if (actName.equals(cls)) {
                            // Stored in the field so `showSplash` can pass it to the built-in
                            // splash.
                            orientation = activity.getResources().getConfiguration().orientation;
                            LogUtils.d("屏幕方向，Orientation:" + orientation);
                            showAppSplash(activity, orientation, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * dispatch start to RXActivityLifecycleProvider
     *
     * @param activity current game activity
     */
    private void dispatchStart(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStart();
    }

    /**
     * dispatch stop to RXActivityLifecycleProvider
     *
     * @param activity
     */
    private void dispatchStop(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStop();
    }

    /**
     * dispatch pause to RXActivityLifecycleProvider
     *
     * @param activity
     */
    private void dispatchPause(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onPause();
    }

    /**
     * dispatch resume to RXActivityLifecycleProvider
     *
     * @param activity
     */
    private void dispatchResume(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onResume();
    }

    /**
     * save activity instance states, nothing is saved
     *
     * @param outState
     */
    private void dispatchSaveInstanceState(Bundle outState) {

    }

    /**
     * destroy lifecycle providers here
     *
     * @param activity
     */
    private void destroyLifecycleProviders(Activity activity) {
        // Both providers are told about every activity destroy, not just the last one.
        RXActivityLifecycleProvider.getInstance().onDestroy();
        RXFragmentLifecycleProvider.getInstance().onDestroy();
    }

    private static void onContinueClick(View view) {
        // Only logs; nothing here closes the dialog.
        LogUtils.d("点击了继续游戏");
    }

    /**
     * 确认退出游戏
     */
    private static void exitGame(Activity activity, View view) {
        LogUtils.e("点击了退出游戏");
        // 杀掉当前进程，退出游戏
        activity.finish();
        // Finishes the activity and then kills the process, so no cleanup runs after this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Checks the configuration and requests the app info
     * to start the initialization.
     */
    private void initSdk(Activity activity, InitListener callback) {
        // Returns without calling the callback, so a null activity yields no result at all.
        if (activity == null) {
            LogUtils.e("请检查是否在游戏主界面初始化SDK，并传入当前游戏主界面Activity");
            return;
        }

        // `app_id` and `app_key` are both required. A missing one ends init silently, with no
        // callback.
        String appId = SDKConfigHelper.getInstance().getSDKConfigValue("app_id");
        String appKey = SDKConfigHelper.getInstance().getSDKConfigValue("app_key");

        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("请检查SDK AppID是否配置正确");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.e("请检查SDK AppKey是否配置正确");
            return;
        }

        // 两秒内不重复初始化
        long currentTimeStamp = TimeUtils.getTimeStamp();
        // Two-second throttle. The first call passes because `lastInitTime` starts at 0; a second
        // call 1500 ms later is dropped with no callback.
        if ((currentTimeStamp - lastInitTime) < 2 * 1000) {
            LogUtils.e("请勿频繁请求SDK初始化接口");
            return;
        } else {
            // The window restarts on every accepted call, including ones answered below as
            // duplicates.
            lastInitTime = TimeUtils.getTimeStamp();
        }

        // Both halves are already done, so success is reported at once and no request is sent.
        if (isInitialized()) {
            /**
             * duplicated request
             */
            if (callback != null) {
                callback.onInitSuccess();
            }
            return;
        }

        // Replaces any earlier pending callback, which will then never be called.
        initCallback = callback;
        // The server step already succeeded earlier and only the plugin side is missing, so retry
        // plugin init without a new request.
        if (gsdkInitialized) {
            initThirdSdk(activity);
            return;
        }


        // Adds common parameters to the app-info request body; `packParams` turns them into the
        // string map that `post` takes.
        org.json.JSONObject baseParam = ApiHelper.addBaseParams(new AppInfoReq().buildToJson(), false);
        Map<String, String> reqParams = ApiHelper.packParams(baseParam);
        BaseHttp.post(UrlConstants.GET_APP_INFO, reqParams, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                LogUtils.d("初始化请求成功：" + data);
                // An empty body fails init like a reply without a message.
                if (!TextUtils.isEmpty(data)) {
                    AppInfoRep appInfoRep = JsonUtils.parseJSonObjectNotShortName(AppInfoRep.class, data);
                    int rspCode = appInfoRep.getResult().getCode();
                    String rspMsg = appInfoRep.getResult().getMsg();
                    // handle http result
                    if (rspCode == ResultCodeRep.SUCCESS) {
                        // 初始化成功，保存请求结果
                        appConfig = AppConfig.createAppConfig(appInfoRep);
                        LogUtils.d("GSDK初始化成功：" + appConfig.toString());
                        //缓存配置信息
                        SPUtils.getInstance(activity).putString("game_url", appConfig.getGameUrl());
                        SPUtils.getInstance(activity).putString("notice", appConfig.getNotice());
                        SPUtils.getInstance(activity).putBoolean("is_mark", appConfig.is_mark());
                        SPUtils.getInstance(activity).putInt("mark_level", appConfig.getMark_level());
                        SPUtils.getInstance(activity).putString("mark_url", appConfig.getMark_url());
                        // Starts the chain: update check, then pre-game page, then privacy, then
                        // plugin init.
                        checkVersionUpdate();
                    } else {
                        // handle error
                        if (TextUtils.isEmpty(rspMsg)) {
                            // A fallback message so the integrator never receives an empty one.
                            rspMsg = "unknown error";
                        }
                        LogUtils.e("初始化失败：code：" + rspCode + " | msg：" + rspMsg);
                        if (proxyInitListener != null) {
                            // Routed through `proxyInitListener` so `gsdkInitialized` is reset and
                            // the integrator is told once.
                            proxyInitListener.onInitFailure(rspCode, rspMsg);
                        }
                    }
                } else if (proxyInitListener != null) {
                    proxyInitListener.onInitFailure(-1, "unknown error");
                }
            }


            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.d("初始化请求失败：code：" + code + " | msg：" + msg + " ｜ url：" + UrlConstants.GET_APP_INFO);
                if (proxyInitListener != null) {
                    proxyInitListener.onInitFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String url, String host, String msg) {
                LogUtils.d("初始化请求失败：当前无网络连接");
                if (proxyInitListener != null) {
                    // No connection is reported with code -1 and a fixed message.
                    proxyInitListener.onInitFailure(-1, "当前无网络连接");
                }
            }
        });

    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        // An empty `sdk_ver` means no local version to compare, so the update step is skipped.
        if (SDKConfigHelper.getInstance().getSDKConfigValue("sdk_ver").equals("")) {
            LogUtils.d("不需要版本更新");
            //没有版本更新，检查前置页面
            checkBeforeGame();
        } else {
            //判断是否需要版本更新
            boolean isUpdateVersion = ToolUtils.compareVersion(SDKConfigHelper.getInstance().getSDKConfigValue("sdk_ver"), appConfig.getVersion()) == -1;
            // A compare result of -1 is read as the local version being lower than the server's.
            // Local "1.0.0" against server "1.2.0" would open the update view, and the chain waits
            // there.
            if (isUpdateVersion) {
                showUpdate();
                LogUtils.d("需要版本更新");
            } else {
                //没有版本更新，检查前置页面
                checkBeforeGame();
                LogUtils.d("不需要版本更新");
            }
        }
    }

    /**
     * 检查是否需要前置页面
     */
    private void checkBeforeGame() {
        //判断是否需要前置页面
        String beforeGameUrl = appConfig.getBeforeGameUrl();
        // An empty URL means no pre-game page; the flow goes straight to the privacy check.
        if (!beforeGameUrl.equals("")) {
            LogUtils.d("需要版本展示游戏前页面");
            showBeforeScreenAsync();
        } else {
            LogUtils.d("不需要展示游戏前页面");
            checkPrivacyThenInit();
        }
    }

    /**
     * 基于用户协议（隐私协议）的检查初始化
     */
    private void checkPrivacyThenInit() {
        // 如果需要用户协议，检查用户是否已同意协议
        if (appConfig.isNeedPrivacyAgreement()) {
            // Agreement is kept in shared preferences, so once accepted it is not asked again on
            // later launches.
            SPUtils spUtils = SPUtils.getInstance(SdkProxy.getInstance().getContext());
            boolean privacyAgreed = spUtils.getBoolean("gsdk_privacy_state", false);
            if (!privacyAgreed) {
                LogUtils.d("需要版本展示个人信息保护");
                // 展示个人信息保护指引
                showPrivacyGuide();
            } else {
                // Already agreed, so go on to plugin init with the current foreground activity.
                initThirdSdk(SdkProxy.getInstance().getCurrentActivity());
            }
        } else {
            initThirdSdk(SdkProxy.getInstance().getCurrentActivity());
        }
    }

    /**
     * 模拟器屏蔽检查
     */
    private void showCloseVmIfNeeded() {
        // Only when `closeVM` is set and `readSysProperty` returns true is the blocking view
        // shown, and the chain stops there. Otherwise it continues to the pre-game check.
        if (appConfig.closeVM()) {
            if (DeviceInfoUtils.readSysProperty()) {
                LogUtils.d("需要屏蔽模拟器的页面");
                new CloseVmView(SdkProxy.getInstance().getCurrentActivity()).showView();
            } else {
                LogUtils.d("不需要屏蔽模拟器的页面");
                checkBeforeGame();
            }
        } else {
            LogUtils.d("不需要屏蔽模拟器的页面");
            checkBeforeGame();
        }
    }

    private void showBeforeScreenAsync() {
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        // Without a current activity nothing is shown and the chain does not advance.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showBeforeScreen(activity);
        });
    }

    private void showBeforeScreen(Activity activity) {
        if (beforeScreenView == null) {
            // Built once. The close button both continues the chain and closes the view.
            beforeScreenView = BeforeScreenView.Builder.create(activity)
                    .setUrl(appConfig.getBeforeGameUrl())
                    .setIsMustDisplay(false)
                    .setCloseBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the page is the only way this view continues the flow, to
                            // the privacy step.
                            checkPrivacyThenInit();
                            beforeScreenView.closeView();
                        }
                    })
                    .build();
        }
        beforeScreenView.showView();
    }

    private void showUpdate() {
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showUpdateView(activity);
        });
    }

    private void showUpdateView(Activity activity) {
        if (updateView == null) {
            // Built once and reused. `setForceUpdate` decides below whether leaving the view exits
            // the app.
            updateView = UpdateView.Builder.create(activity)
                    .setForceUpdate(appConfig.isForceUpdate())
                    .setUpdateInfo(appConfig.getVersionInfo())
                    .setAgreeUpdateClickListener(v -> {
                        onUpdateClick(activity, v);
                    })
                    .setExitBtnClickListener(this::onUpdateExit)
                    .build();
        }
        updateView.showView();
    }

    private void onUpdateClick(Activity activity, View v) {
        // With no download URL the current activity is passed to `onUpdate`. Otherwise the URL is
        // opened with an `ACTION_VIEW` intent.
        if (appConfig.getDownLoadUrl().equals("")) {
            onUpdate(SdkProxy.getInstance().getCurrentActivity());
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getDownLoadUrl())));
        }
    }

    private void onUpdateExit(View view) {
        // A forced update cannot be skipped: leaving ends the process. Otherwise the view closes
        // and the chain goes on to the pre-game check.
        if (appConfig.isForceUpdate()) {
            System.exit(0);
        } else {
            updateView.closeView();
            //退出更新界面，检查前置页面
            checkBeforeGame();
        }
    }

    /**
     * 根据配置决定是否请求权限，之后标记初始化成功
     *
     * @param activity
     */
    private void requestPermissions(Activity activity) {
        // Requesting permissions is on by default when the config key is absent or empty.
        boolean enabled = true;
        String requestEnabledValue = SDKConfigHelper
                .getInstance()
                .getSDKConfigValue("open_request_permissions");

        if (!TextUtils.isEmpty(requestEnabledValue)) {
            try {
                // `parseBoolean` does not throw and returns true only for "true" ignoring case, so
                // "yes" turns requests off.
                enabled = Boolean.parseBoolean(requestEnabledValue);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        if (enabled) {
            LogUtils.d("权限请求【开启】");
            PermissionUtils.requestPermission(activity, new PermissionListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("权限获取成功");
                    // Init is marked successful whether permissions are granted or denied.
                    markInitSuccess();
                }

                @Override
                public void onFailure(String[] deniedPers) {
                    LogUtils.e("权限获取失败: \n");
                    for (String perm : deniedPers) {
                        LogUtils.e("---" + perm);
                    }
                    markInitSuccess();
                }
            });
        } else {
            LogUtils.i("权限请求【关闭】");
            markInitSuccess();
        }
    }

    /**
     * mark initialization successfully.
     */
    private void markInitSuccess() {
        // Sets both flags directly and fires the integrator's callback once, then clears it.
        this.gsdkInitialized = true;
        this.initReady = true;
        if (initCallback != null) {
            initCallback.onInitSuccess();
            initCallback = null;
        }
    }

    /**
     * 根据配置展示GSDK自带闪屏
     */
    private void showSplash() {
        // Starts as true, and only an exact "true" or "false" overrides it. "TRUE" or "False"
        // leave the splash on.
        boolean openSplash = true;
        try {
            final String configSplash = SDKConfigHelper.getInstance().getSDKConfigValue("open_splash");

            if (!TextUtils.isEmpty(configSplash)) {
                if (configSplash.equals("true") || configSplash.equals("false")) {
                    openSplash = Boolean.parseBoolean(configSplash);
                }
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // 根据开关决定是否展示启动页
        if (openSplash) {
            LogUtils.d("展示GSDK自带闪屏");
            Application application = SdkProxy.getInstance().getApplication();
            // With no application nothing is shown and no splash events are sent.
            if (application != null) {
                // 展示默认闪屏页
                SplashManager.getInstance().show(application, orientation, defaultSplashListener);
            }
        } else {
            LogUtils.d("不展示GSDK自带闪屏");
            // The splash is off, but start and end are still fired so the integrator's listener
            // sees the same sequence.
            defaultSplashListener.onSplashStart();
            defaultSplashListener.onSplashEnd();
        }
    }

    /**
     * GSDK自带闪屏的回调，转发给接入方
     */
    private final AppSplashListener defaultSplashListener = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("GSDK闪屏开始");
            // With a plugin, the start was already forwarded by `splashForwarder`, so it is
            // forwarded here only when there is no plugin.
            thirdSplashStarted = true;
            if (pluginProxy == null) {
                Run.onUiAsync(this::startSplashOnUi);
            }
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("GSDK闪屏结束");
            thirdSplashEnded = true;
            // End is always forwarded, and `splashCallback` is then cleared, so the integrator
            // gets `onSplashEnd` once.
            Run.onUiAsync(this::endSplashOnUi);
        }

        private void startSplashOnUi() {
            if (splashCallback != null) {
                splashCallback.onSplashStart();
            }
        }

        private void endSplashOnUi() {
            if (splashCallback != null) {
                splashCallback.onSplashEnd();
                // Cleared so a later call from `onAppSplashListener` replay is the only other way
                // end reaches a listener.
                splashCallback = null;
            }
        }
    };

    /**
     * 第三方（插件）闪屏的回调，结束后展示GSDK自带闪屏
     */
    private final AppSplashListener splashForwarder = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("第三方闪屏开始");
            thirdSplashStarted = true;
            // The plugin's start is the one the integrator sees; the built-in splash start is not
            // forwarded again.
            Run.onUiAsync(this::startSplashOnUi);
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("第三方闪屏结束");
            // The plugin's end is not forwarded. The built-in splash runs next, and its end
            // becomes the integrator's end event.
            showSplash();
        }

        private void startSplashOnUi() {
            if (splashCallback != null) {
                splashCallback.onSplashStart();
            }
        }
    };

    /**
     * Marks GSDK as initialized and initializes the channel plugin
     * when the game is on sale.
     */
    private void initThirdSdk(Activity activity) {
        LogUtils.d("Init Third SDK");
        // A missing config or a game that is no longer on sale fails with -1 before any success
        // is reported.
        if (appConfig != null && appConfig.isOnSale()) {
            // Marks the SDK side done. When `initReady` is already true, as with no plugin, this
            // alone completes init.
            proxyInitListener.onInitSuccess();
            if (pluginProxy != null) {
                // The plugin reports to `pluginInitListener`, which completes the two-flag rule.
                pluginProxy.init(activity, pluginInitListener);
            } else {
                // No plugin: `initReady` was set in the constructor, so success was already
                // reported by the line above.
                LogUtils.w("apiBaseProxy is null");
            }
        } else {
            LogUtils.e("暂无法处理该请求，当前游戏已下架！");
            notifyInitFailure(-1, "暂无法处理该请求，当前游戏已下架！");
        }
    }

    /**
     * Method to show user agreement dialog.
     */
    private void showPrivacyGuide() {
        LogUtils.d("显示个人信息保护指引");
        // Without a current activity the guide is not shown and init does not progress.
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showUserAgreement(activity);
            });
        }
    }

    /**
     * Saves the agreement and initializes the third SDK after privacy is agreed.
     */
    private void onPrivacyAgreed(Activity activity, View v) {
        // Saved before plugin init, so a crash afterwards still skips the dialog on the next
        // launch.
        SPUtils.getInstance(activity).putBoolean("gsdk_privacy_state", true);

        initThirdSdk(activity);
    }

    /**
     * Post request permissions to Main Thread
     */
    private void requestPermissionsOnUi(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                requestPermissions(activity);
            });
        }
    }

    private void showUserAgreement(Activity activity) {
        // Only one agreement dialog at a time; the field is cleared by its dismiss listener.
        if (userAgreementDialog == null) {
            String agreementStr = ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_protocol");
            String privacyStr = ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_privacy");

            SpannableString statementSS = new SpannableString(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_statement"));
            int agreeLen = agreementStr.length();
            int privacyLen = privacyStr.length();
            // Finds the link text inside the statement; each span covers from that index to index
            // plus length.
            int agreeStart = statementSS.toString().indexOf(agreementStr);
            int privacyStart = statementSS.toString().indexOf(privacyStr);
            statementSS.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 用户协议在web弹窗内展示
                    String title = ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_protocol");
                    // Uses the configured user-agreement URL, or a fixed fallback address when
                    // none is set.
                    String url = !TextUtils.isEmpty(AppConfigHelper.getAppConfig().getUserAgreementUrl()) ? AppConfigHelper.getAppConfig().getUserAgreementUrl() : "https://www.baidu.com";
                    openWebDialog(activity, title, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Both links use the colour resource "gsdk_color_169bd5".
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "gsdk_color_169bd5")));
                }
            }, agreeStart, agreeStart + agreeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            statementSS.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 隐私政策在web弹窗内展示
                    String title = ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_privacy");
                    // Same fallback rule as above, for the privacy policy URL.
                    String url = !TextUtils.isEmpty(AppConfigHelper.getAppConfig().getPrivacyAgreementUrl()) ? AppConfigHelper.getAppConfig().getPrivacyAgreementUrl() : "https://www.baidu.com";
                    openWebDialog(activity, title, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "gsdk_color_169bd5")));
                }
            }, privacyStart, privacyStart + privacyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userAgreementDialog = UserAgreementDialog.Builder.create(activity)
                    .setTitleText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_title"))
                    .setContentText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_content"))
                    //  协议部分带超链接和点击事件（用户协议，隐私政策）
                    .setStatementText(statementSS)
                    .setDisagreeBtnText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_disagree"))
                    .setAgreeBtnText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_agree"))
                    //  点击不同意按钮，弹出二次确认弹窗
                    .setDisagreeBtnClickListener(this::onDisagreeClick)
                    .setAgreeBtnClickListener(v -> {
                        onPrivacyAgreed(activity, v);
                    })
                    .build();
            // Clearing on dismiss lets `showPrivacyAgain` build a fresh dialog later.
            userAgreementDialog.setOnDismissListener(dialog -> clearAgreementDialog(dialog));
            userAgreementDialog.show();

            // Stored in seconds, since the timestamp is divided by 1000.
            SPUtils.getInstance(activity).putLong("gsdk_has_show_user_agreement_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    private void openWebDialog(Activity activity, String title, String url) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showWebDialog(title, url, activity);
            });
        }
    }

    private void showWebDialog(String title, String url, Activity activity) {
        // Opens nothing while another web dialog is showing, or when the title or URL is empty.
        if (webDialog == null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            webDialog = WebViewDialog.Builder.create(activity)
                    .setTitle(title)
                    .setUrl(url)
                    .build();
            // Clearing on dismiss allows the next link tap to open a new dialog.
            webDialog.setOnDismissListener(dialog -> clearWebDialog(dialog));
            webDialog.show();
        }
    }

    private void clearWebDialog(DialogInterface dialog) {
        webDialog = null;
    }

    private void onDisagreeClick(View v) {
        showDisagreeDialogAsync();
    }

    private void showDisagreeDialogAsync() {
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showDisagreeDialog(activity);
            });
        }
    }

    private void showDisagreeDialog(Activity activity) {
        // prevent double create for this dialog
        if (disagreeDialog != null) {
            return;
        }
        // Cancel means disagree and exit; confirm goes back to the agreement.
        disagreeDialog = new ConfirmDialog.Builder(activity)
                .setTitle(null)
                .setMsg(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_disagree_exit_game_tip"))
                .setMsgLineSpacing(1.2f, 1.2f)
                .setCancelText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_disagree_and_exit_game"))
                .setConfirmText(ResourcesUtils.getStringFromResources(activity, "gsdk_user_agreement_back_and_continue"))
                .setCancelClick(v -> {
                    exitGameForced(activity, v);
                })
                .setConfirmClick(this::showPrivacyAgain)
                .build();
        disagreeDialog.setOnDismissListener(dialog -> clearDisagreeDialog(dialog));
        disagreeDialog.show();
    }

    private static void exitGameForced(Activity activity, View v) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        // `System.exit` after `killProcess` is a second way of ending the process.
        System.exit(0);
    }

    /**
     * Invoke when user click "back and continue" button
     * from disagree dialog, show dialog again.
     *
     * @param v
     */
    private void showPrivacyAgain(View v) {
        // Reopens the agreement only once its dialog has been dismissed, since `showUserAgreement`
        // skips while the field is set.
        showPrivacyGuide();
    }

    private void clearAgreementDialog(DialogInterface dialog) {
        userAgreementDialog = null;
    }

    private void clearDisagreeDialog(DialogInterface dialog) {
        disagreeDialog = null;
    }

    /**
     * if the GSDK has been initialized
     */
    public boolean isInitialized() {
        // True only when both the SDK side and the plugin side have succeeded.
        return gsdkInitialized && initReady;
    }

    private void notifyInitFailure(int code, String msg) {
        /** in case of unsuccessful GSDK init, report the failure to the integrator once */
        if (initCallback != null) {
            initCallback.onInitFailure(code, msg);
            initCallback = null;
        }
    }

    /**
     * Needs a current activity. The notice URL comes from the cache written after a successful
     * app-info reply.
     */
    public void showNotice() {
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showAnnView(activity);
        });
    }

    private void showAnnView(Activity activity) {
        // Built once, with the notice URL cached at that time; later changes to the cache are not
        // picked up.
        if (annView == null) {
            annView = AnnView.Builder.create(activity)
                    .setUrl(SPUtils.getInstance(activity).getString("notice"))
                    .setIsMustDisplay(false)
                    .build();
        }
        annView.showView();
    }

    public void showMark() {
        // A one-element array lets the lambdas share and set the view. Each call makes a new
        // array, so each call builds a new view.
        final MarkView[] markView = {null};
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showMarkView(markView, activity);
        });
    }

    private static void showMarkView(MarkView[] markView, Activity activity) {
        if (markView[0] == null) {
            markView[0] = MarkView.Builder.create(activity)
                    .setUrl(SPUtils.getInstance(activity).getString("mark_url"))
                    .setCloseBtnClickListener(view -> {
                        closeMarkView(markView, view);
                    })
                    .build();
        }
        markView[0].showView();
    }

    private static void closeMarkView(MarkView[] markView, View view) {
        // Closes the view held in the shared array slot.
        markView[0].closeView();
    }

    private void showExitDialog(Activity activity) {
        LogUtils.d("退出游戏---弹出提示框");
        // A new dialog is built on each call; `onBackPressed` prevents a second one while this is
        // showing.
        exitDialog = new ConfirmDialog.Builder(activity, ResourcesUtils.getStyleId(activity, "gsdk_isfloating_dialog"))
                .setTitle(ResourcesUtils.getStringFromResources(activity, "gsdk_exit_game_title"))
                .setMsg(ResourcesUtils.getStringFromResources(activity, "gsdk_exit_game_tip"))
                .setCancelText(ResourcesUtils.getStringFromResources(activity, "gsdk_exit_game_click_exit"))
                .setConfirmText(ResourcesUtils.getStringFromResources(activity, "gsdk_exit_game_click_continue"))
                .setCancelClick(v -> {
                    exitGame(activity, v);
                })
                .setConfirmClick(GameSdkProxy::onContinueClick)
                .build();
        exitDialog.setOnDismissListener(dialog -> clearExitDialog(dialog));
        exitDialog.show();
        // Back and outside taps cancel the dialog, which also runs the dismiss listener that
        // clears the field.
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
    }

    private void clearExitDialog(DialogInterface dialog) {
        // Lets the next back press build a new exit dialog.
        exitDialog = null;
    }

}
