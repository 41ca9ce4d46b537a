/*
 * Connects the SDK's application and activity lifecycle to TapTap services. init reads the client
 * id, token and server URL from channel config, starts the TapTap SDK with compliance options, and
 * registers a compliance callback. For the codes logged as SWITCH_ACCOUNT, EXITED, DURATION_LIMIT
 * and PERIOD_RESTRICT, that callback logs the player out, removes the float button, clears the
 * current user, the account and the stored login values, and exits compliance. onResume and
 * onPause show and remove the float button, splash and back press are answered at once, and update
 * and review go straight to TapTap.
 */
package com.lorveno.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lorveno.channel.library.api.PlatformApiManager;
import com.lorveno.channel.library.helper.PlatformLogHelper;
import com.lorveno.core.proxy.plugin.base.APIBasePlugin;
import com.lorveno.core.proxy.plugin.floatbutton.DragFloatActionButton;
import com.lorveno.core.proxy.plugin.taptap.ChannelIdHelper;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.listener.BackPressedListener;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.listener.SubmitEventListener;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.union.SdkProxy;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.Map;

/**
 * 描述　:SDK 聚合层插件 <br>
 */
public class APIPlugin extends APIBasePlugin {

    /**
     * Keys into the channel config for the TapTap client id, client token and server URL.
     */
    private final String TAPTAP_CLIENT_ID = "taptap_client_id";

    private final String TAPTAP_CLIENT_TOKEN = "taptap_client_token";

    private final String  TAPTAP_SERVER_URL = "taptap_server_url";

    @Override
    public void attachBaseContext(Application base) {
        // Only sets the log tag used by PlatformLogHelper; no TapTap setup happens at this stage.
        PlatformLogHelper.setLogTag("TapTap SDK");
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void applicationOnTerminate(Application application) {

    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void applicationOnLowMemory(Application application) {

    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    /**
     * Resume shows the float button and pause removes it, so the button follows the activity's
     * foreground state.
     */
    @Override
    public void onResume(Activity activity) {
        //显示右下角悬浮球
        DragFloatActionButton.getInstance(activity).showDragon(100, 200);
    }

    @Override
    public void onPause(Activity activity) {
        //移除右下角悬浮球
        DragFloatActionButton.getInstance(activity).removeControllerView();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onBackPressed(Activity activity, BackPressedListener listener) {
        // Passes false to the listener on each back press; the plugin adds no dialog or exit step
        // of its own.
        if (listener != null) {
            listener.handleBackPressed(false);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("GSDK","返回码是：" + "onDestroy");
    }

    @Override
    public void showAppSplash(Activity activity, int splashType, AppSplashListener listener) {
        // No splash is shown: start and end are reported back to back when a listener is given.
        if (listener != null) {
            listener.onSplashStart();
            listener.onSplashEnd();
        }
    }

    @Override
    public void onAppSplashListener(AppSplashListener listener) {

    }

    /**
     * SDK初始化
     *
     * @param activity activity
     * @param listener 初始化回调
     */
    @Override
    public void init(Activity activity, InitListener listener) {
        // A null activity returns without calling the listener, so the caller gets neither success
        // nor failure.
        if (activity == null){
            return;
        }
        // Setup runs on the UI thread, and success is reported as soon as init(activity) returns;
        // nothing waits for TapTap to confirm.
        activity.runOnUiThread(() -> {
            init(activity);
            if (listener != null) {
                listener.onInitSuccess();
            }
        });

    }

    public void init(Activity activity) {
        // Config values are passed to TapTap as the config helper returns them. The server URL is
        // stored in the static field PlatformApiManager.taptapServerUrl, which is shared across
        // the process.
        String clientId = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(TAPTAP_CLIENT_ID);
        String clientToken = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(TAPTAP_CLIENT_TOKEN);
        PlatformApiManager.taptapServerUrl = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(TAPTAP_SERVER_URL);
        ///1. 初始化SDK
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        /// 关闭 SDK Debug 日志
        tapTapSdkOptions.setEnableLog(false);
        // Initializes TapTap with compliance options; the compliance callback is registered only
        // after this call.
        TapTapSdk.init(activity, tapTapSdkOptions, new TapTapComplianceOptions(true, true));
        // The global callback is read once here, and the compliance callback uses this captured
        // value, so a callback set in GSDK later is not seen by it.
        GSDKCallback sdkGlobalListener =  GSDK.getInstance().getGlobalCallback();
        /// 初始化后注册防沉迷回调
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> map) {
                /// 这里处理TapTapCompliance的合规动作： 注册回调后处理停止游戏相关，保存数据退出登录等；退出回调后，恢复游戏状态。
                Log.d("GSDK","返回码是：" + code);
                // Codes 500 and 1200 only log. 1001, 1050 and 1030 run the full sign-out and then
                // report CODE_OF_LOGOUT_SUCCESS to the global callback; 1000 runs the same
                // sign-out without that report. Codes not listed are ignored.
                switch (code) {
                    case 500:
                        Log.d("GSDK","触发LOGIN_SUCCESS");
                        break;
                    case 1001:
                        Log.d("GSDK","触发SWITCH_ACCOUNT");
                        //退出TapTap账号，切换账号
                        TapTapLogin.logout();
                        //移除右下角悬浮窗
                        DragFloatActionButton.getInstance(activity).removeControllerView();
                        //重置用户信息
                        UserHelper.getInstance().setCurrentUserInfo(null);
                        SdkProxy.getInstance().clearAccount();

                        // Blanks the stored login values that PayDialog reads when it builds pay
                        // parameters (token, account name and status), plus the openid and home
                        // entries. The status is set to 0 rather than removed.
                        SPUtils.getInstance(activity).putString("gsdk_token","");
                        SPUtils.getInstance(activity).putString("gsdk_account","");
                        SPUtils.getInstance(activity).putInt("gsdk_account_st",0);
                        SPUtils.getInstance(activity).putString("gsdk_openid","");
                        SPUtils.getInstance(activity).putString("gsdk_home","");

                        // 清除在线数据
                        TapTapCompliance.exit();
                        //退出回调
                        if (sdkGlobalListener != null){
                            // Sent only when a global callback was set at the time init ran.
                            sdkGlobalListener.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_SUCCESS);
                        }

                        break;
                    case 1200:
                        Log.d("GSDK","触发INVALID_CLIENT_OR_NETWORK_ERROR");
                        //申请实名认证失败
                        break;
                    // Runs the same sign-out steps as the switch-account case, but the global
                    // callback is not told about the logout.
                    case 1000:
                        Log.d("GSDK","触发EXITED");
                        //退出TapTap账号
                        TapTapLogin.logout();
                        //移除右下角悬浮窗
                        DragFloatActionButton.getInstance(activity).removeControllerView();
                        //重置用户信息
                        UserHelper.getInstance().setCurrentUserInfo(null);
                        SdkProxy.getInstance().clearAccount();

                        SPUtils.getInstance(activity).putString("gsdk_token","");
                        SPUtils.getInstance(activity).putString("gsdk_account","");
                        SPUtils.getInstance(activity).putInt("gsdk_account_st",0);
                        SPUtils.getInstance(activity).putString("gsdk_openid","");
                        SPUtils.getInstance(activity).putString("gsdk_home","");
                        // 清除在线数据
                        TapTapCompliance.exit();
                        break;
                    // Sign-out identical to the switch-account case, including the logout report.
                    case 1050:
                        Log.d("GSDK","触发DURATION_LIMIT");
                        //退出TapTap账号
                        TapTapLogin.logout();
                        //移除右下角悬浮窗
                        DragFloatActionButton.getInstance(activity).removeControllerView();
                        //重置用户信息
                        UserHelper.getInstance().setCurrentUserInfo(null);
                        SdkProxy.getInstance().clearAccount();
                        SPUtils.getInstance(activity).putString("gsdk_token","");
                        SPUtils.getInstance(activity).putString("gsdk_account","");
                        SPUtils.getInstance(activity).putInt("gsdk_account_st",0);
                        SPUtils.getInstance(activity).putString("gsdk_openid","");
                        SPUtils.getInstance(activity).putString("gsdk_home","");
                        // 清除在线数据
                        TapTapCompliance.exit();
                        //退出回调
                        if (sdkGlobalListener != null){
                            sdkGlobalListener.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_SUCCESS);
                        }
                        break;
                    // Sign-out identical to the switch-account case, including the logout report.
                    case 1030:
                        Log.d("GSDK","触发PERIOD_RESTRICT");
                        //退出TapTap账号
                        TapTapLogin.logout();
                        //移除右下角悬浮窗
                        DragFloatActionButton.getInstance(activity).removeControllerView();
                        //重置用户信息
                        UserHelper.getInstance().setCurrentUserInfo(null);
                        SdkProxy.getInstance().clearAccount();
                        SPUtils.getInstance(activity).putString("gsdk_token","");
                        SPUtils.getInstance(activity).putString("gsdk_account","");
                        SPUtils.getInstance(activity).putInt("gsdk_account_st",0);
                        SPUtils.getInstance(activity).putString("gsdk_openid","");
                        SPUtils.getInstance(activity).putString("gsdk_home","");
                        // 清除在线数据
                        TapTapCompliance.exit();
                        //退出回调
                        if (sdkGlobalListener != null){
                            sdkGlobalListener.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_SUCCESS);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public String getChannel(Context context) {
        // The channel id comes from ChannelIdHelper, using the given context.
        return ChannelIdHelper.getChannelId(context);
    }

    @Override
    public void submitEvent(String eventName, Object value, SubmitEventListener listener) {

    }

    /**
     * 开始升级
     */
    @Override
    public void onUpdate(Activity activity) {
        // Runs the full init first, which calls registerComplianceCallback again, then starts
        // TapTap's update flow; the cancel callback does nothing.
        init(activity);
        TapTapUpdate.updateGame(activity, new TapTapUpdateCallback() {
            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 实现应用内评价（标记）功能
     *
     * @param activity
     */
    @Override
    public void onMark(Activity activity) {
        // Opens TapTap's review screen; the activity argument is not used.
        TapTapReview.openReview();
    }

}
