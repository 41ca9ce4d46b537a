/*
 * Hosts the Unity player inside an Android activity and connects it to GSDK login, payment,
 * account and event-log calls. onCreate starts GSDK first, then creates the UnityPlayer and
 * publishes the activity in the static currentActivity. The static entry points, such as Login,
 * PayItem and the Send*Log methods, all use that static activity, so they only work after onCreate
 * has finished. GSDK results come back through the callback registered in initSDK and are passed
 * to the static Listener when one is set. Every lifecycle, configuration and input event goes to
 * super, then to GSDK, then to the UnityPlayer.
 */
package com.zenbevio.customunityactivity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.model.UserInfo;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.ToolUtils;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class customunityactivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Assigned only in onCreate. Every lifecycle and input override dereferences it, so none of
     * them can run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Set from UserInfo when login returns 2000 and reset to an empty string when logout returns
     * 3000. Other result codes leave it as it was.
     */
    private static String openid;
    /**
     * A single static slot shared by all instances. Each GSDK callback checks it for null, so
     * results that arrive before SetListener is called are only logged.
     */
    public static ExActivityListener Listener;

    /**
     * Static so the static bridge methods can reach the running activity. It stays null until the
     * end of onCreate.
     */
    public static Activity currentActivity;

    String TAG = "gdsk";
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // GSDK is started before the UnityPlayer exists, so the splash listener and result
        // callback are registered before the game starts.
        initSDK();

        // Passes the "unity" extra through the overridable hook and writes the result back into
        // the intent before the UnityPlayer is constructed.
        String cmdLine = this.updateUnityCommandLineArguments(this.getIntent().getStringExtra("unity"));
        this.getIntent().putExtra("unity", cmdLine);

        this.mUnityPlayer = new UnityPlayer(this, this);
        this.setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();

        // Copied from UnityPlayer only after the player is constructed, so the value comes from
        // the new player instance.
        currentActivity = UnityPlayer.currentActivity;
    }



    /**
     * Replaces any earlier listener. Passing null stops result forwarding, because each callback
     * tests Listener for null.
     */
    public static void SetListener(ExActivityListener listener) {
        Log.d("", "注入监听" + listener);
        Listener = listener;
    }

    //重启游戏，延迟 delayMillis 毫秒后重新拉起
    public void RestartApplication(int delayMillis) {
        Log.d("Unity", "========restart "+delayMillis);
        // An alarm relaunches the package's launch intent after delayMillis (2000, for example,
        // relaunches about 2 s after the call); the activity is finished and the process killed.
        AppUtils.restartApp(currentActivity, delayMillis);
    }

    //登陆
    public static void Login() {
        GSDK.getInstance().login(currentActivity);
    }

    //支付
    public static void PayItem(String roleId, String roleName, String serverId, String serverName, String productId, String productName, String price, String orderId, String extra) {
        PayParams payParams = new PayParams();
        payParams.setRoleId(roleId);
        payParams.setRoleName(roleName);
        payParams.setServerId(serverId);
        payParams.setServerName(serverName);
        payParams.setProductId(productId);
        payParams.setProductName(productName);
        // An empty price string is replaced by "1", so the order is sent at 1.0. Any other text
        // that does not parse as a number throws NumberFormatException before pay is called.
        payParams.setPrice(Double.parseDouble(price.length() == 0 ? "1" : price));

        payParams.setOrderId(orderId);
        payParams.setExtra(extra);
        GSDK.getInstance().pay(currentActivity, payParams);
    }

    //登出
    public static void Logout() {
        GSDK.getInstance().logout(currentActivity);
    }

    //切换账号
    public static void SwitchAccount() {
        GSDK.getInstance().switchAccount(currentActivity);
    }

    //记录创建角色
    public static void SendCreateRoleLog(String roleID, String roleName, int roleLevel, String serverID, String serverName) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleID);
        gameInfo.setRoleName(roleName);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setServerId(serverID);
        gameInfo.setServerName(serverName);
        GSDK.getInstance().sendCreateRoleLog(gameInfo);
    }

    //记录角色登入
    public static void SendRoleLoginLog(String roleID, String roleName, int roleLevel, String serverID, String serverName) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleID);
        gameInfo.setRoleName(roleName);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setServerId(serverID);
        gameInfo.setServerName(serverName);
        GSDK.getInstance().sendRoleLoginLog(gameInfo);
    }

    //记录角色进入游戏
    public static void SendEnterGameLog(String roleID, String roleName, int roleLevel, String serverID, String serverName) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleID);
        gameInfo.setRoleName(roleName);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setServerId(serverID);
        gameInfo.setServerName(serverName);
        GSDK.getInstance().sendEnterGameLog(gameInfo);
    }

    //记录玩家升级
    public static void SendLevelUpLog(String roleID, String roleName, int roleLevel, String serverID, String serverName) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleID);
        gameInfo.setRoleName(roleName);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setServerId(serverID);
        gameInfo.setServerName(serverName);
        GSDK.getInstance().sendLevelUpLog(gameInfo);
    }

    //打开GSDK公告
    public static void OpenNoticeView() {
        GSDK.getInstance().openNoticeView();
    }

    //比较版本号，缺少的段按0处理
    public static int compareVersion(String version1, String version2) {
        return ToolUtils.compareVersion(version1, version2);
    }

    //初始化GSDK流程SDK
    private void initSDK() {
        //调试模式
        GSDK.getInstance().setDebug(true);

        //闪屏
        GSDK.getInstance().onAppSplashListener(new AppSplashListener() {

            @Override
            public void onSplashStart() {
                Log.d(TAG,"闪屏开始");
            }

            @Override
            public void onSplashEnd() {
                Log.d(TAG,"闪屏结束");
            }
        });

        // One callback object receives every GSDK result. Each handler logs the result and, except
        // for init and exit, passes the raw code to Listener whether or not it means success.
        GSDK.getInstance().init(this, new GSDKCallback() {

            @Override
            public void onInitResult(int resultCode) {
                Log.i(TAG, "Init Result, resultCode:" + resultCode);
                // 1000: 初始化成功
                if (resultCode == GSDKCode.CODE_OF_SDK_INIT_SUCCESS) {
                    Log.d(TAG,"初始化成功");
                } else {
                    Log.d(TAG,"初始化失败");
                }
            }

            @Override
            public void onLogoutResult(int resultCode) {
                Log.d(TAG,"onLogoutResult resultCode="+resultCode);
                // 3000: 注销成功
                if (resultCode == GSDKCode.CODE_OF_LOGOUT_SUCCESS) {
                    Log.d(TAG,"注销成功");
                    openid = "";
                }
                if (Listener != null) {
                    Listener.onLogoutResult(resultCode);
                }
            }

            // Left empty, so results from GSDK.exit, which is called in onUnityPlayerQuitted,
            // reach neither the log nor Listener.
            @Override
            public void onExitResult(int resultCode) {
            }

            @Override
            public void onLoginResult(int resultCode, UserInfo resultObj) {
                Log.d(TAG,"onLoginResult resultCode"+resultCode);
                // A null UserInfo returns here, after telling Listener the code with no user.
                if (resultObj == null) {
                    if (Listener != null) {
                        Listener.onLoginResult(resultCode, null, null);
                    }
                    return;
                }
                Log.i(TAG, "Login Result, resultCode:" + resultCode + " | UserInfo:" + resultObj.toString());
                // 2000: 登陆成功
                if (resultCode == GSDKCode.CODE_OF_LOGIN_SUCCESS) {
                    //登陆成功
                    Log.d(TAG,"登陆成功");
                    openid = resultObj.getOpenId();
                } else {
                    Log.d(TAG,"登陆失败");
                }
                if (Listener != null) {
                    // The openId and username fields are read directly from UserInfo, while openid
                    // above uses getOpenId.
                    Listener.onLoginResult(resultCode, resultObj.openId, resultObj.username);
                }
            }


            @Override
            public void onPayResult(int resultCode) {

                Log.i(TAG, "Pay Result, resultCode:" + resultCode);
                // 4000: 支付成功
                if (resultCode == GSDKCode.CODE_OF_PAY_SUCCESS) {
                    // 支付成功
                    Log.d(TAG,"支付成功");
                } else {
                    Log.d(TAG,"支付失败");
                }
                if (Listener != null) {
                    Listener.onPayResult(resultCode);
                }
            }

            @Override
            public void onSwitchResult(int resultCode, UserInfo resultObj) {
                // Unlike login, there is no success check and no openid update. The code and user
                // fields (none without a UserInfo) go straight to Listener.
                if (Listener != null) {
                    Listener.onSwitchResult(resultCode, resultObj == null ? null : resultObj.openId,
                            resultObj == null ? null : resultObj.username);
                }
            }
        });
    }


    @Override
    protected void onStart() {
        // super runs first, then GSDK, then Unity. The other lifecycle overrides below follow the
        // same order.
        super.onStart();
        // 生命周期接口
        GSDK.getInstance().onStart(this);

        mUnityPlayer.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 生命周期接口
        GSDK.getInstance().onResume(this);

        mUnityPlayer.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only level 15 also asks Unity to free memory. Every other level only reaches super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 生命周期接口
        GSDK.getInstance().onPause(this);


        mUnityPlayer.onPause();
    }

    @Override
    protected void onRestart() {
        // Only GSDK is told about the restart. Unity is resumed through onStart, which follows it.
        super.onRestart();
        // 生命周期接口
        GSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 生命周期接口
        GSDK.getInstance().onStop(this);

        mUnityPlayer.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 生命周期接口
        GSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // 生命周期接口
        GSDK.getInstance().onNewIntent(this, intent);
        // setIntent makes later getIntent calls return this intent before it is handed to Unity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 生命周期接口
        GSDK.getInstance().onSaveInstanceState(this, outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 生命周期接口
        GSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 生命周期接口
        GSDK.getInstance().onConfigurationChanged(this, newConfig);

        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 生命周期接口
        GSDK.getInstance().onWindowFocusChanged(this, hasFocus);

        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events with ACTION_MULTIPLE go straight to Unity. All other events take the default
        // route, which ends in the onKeyDown and onKeyUp overrides below that also forward to
        // Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's return value decides whether the key counts as handled.
        return mUnityPlayer.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events go only to Unity, and their return value is used as is.
        return mUnityPlayer.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.onGenericMotionEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 生命周期接口
        GSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    /**
     * super is not called, so the default back handling does not run and only GSDK reacts to the
     * back key.
     */
    @Override
    public void onBackPressed() {
        // 生命周期接口
        GSDK.getInstance().onBackPressed(this);

    }

    @Override
    protected void onDestroy() {
        // The UnityPlayer is destroyed last, after both super and GSDK have run.
        super.onDestroy();
        // 生命周期接口
        GSDK.getInstance().onDestroy(this);

        mUnityPlayer.destroy();
    }

    /**
     * The default returns the value unchanged, null included. A subclass can override it to
     * rewrite the Unity arguments before the player reads the intent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Moves the task to the background instead of finishing it, so the activity and process
        // stay alive.
        this.moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // The exit is handed to GSDK, and its result lands in the empty onExitResult handler.
        GSDK.getInstance().exit(this);
    }
}
