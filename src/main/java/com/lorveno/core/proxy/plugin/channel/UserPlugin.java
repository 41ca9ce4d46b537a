/*
 * Connects the TapTap login SDK to the GSDK user plugin interface. It covers login, logout and
 * account switching. login posts its work to the UI thread and wraps the caller's LoginListener in
 * an inner listener that adds a failure dialog. It then either reuses the cached TapTap account or
 * asks for authorization, and both paths go through innerLogin. innerLogin verifies the account
 * with the server, then writes the session fields into SPUtils, shows the float button and starts
 * TapTapCompliance. logout undoes those same steps. The game-event hooks at the end do nothing or
 * only log.
 */
package com.lorveno.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.lorveno.channel.library.helper.ConfirmDialogHelper;
import com.lorveno.channel.library.helper.PlatformLogHelper;
import com.lorveno.channel.library.helper.PlatformLoginHelper;
import com.lorveno.channel.library.listener.VerifyLoginListener;
import com.lorveno.core.proxy.plugin.base.UserBasePlugin;
import com.lorveno.core.proxy.plugin.floatbutton.DragFloatActionButton;
import com.lorveno.core.proxy.plugin.taptap.LoginTime;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.listener.ExitListener;
import com.lorveno.openapi.base.open.listener.LoginListener;
import com.lorveno.openapi.base.open.listener.LogoutListener;
import com.lorveno.openapi.base.open.listener.SwitchAccountListener;
import com.lorveno.openapi.base.open.model.AccountInfo;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.model.UserInfo;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.Map;

/**
 * <p>
 * 文件描述：Taptap平台插件
 */
public class UserPlugin extends UserBasePlugin {

    /**
     * Key looked up in the channel config inside login.
     */
    private final String TAPTAP_CLIENT_ID = "taptap_client_id";

    /**
     * Set from the listener passed to logout; the shown code never reads it back.
     */
    LogoutListener mLogoutListener;

    /**
     * SDK初始化
     *
     * @param application
     */
    @Override
    public void initUser(Application application) {

    }

    /**
     * 平台登录接口
     * 由于实际情况中需要做认证，平台的onLoginSuccess回调仍需做二次处理，
     * 处理完毕后再向项目侧传递回调。
     *
     * @param activity
     * @param listener
     */
    @Override
    public void login(Activity activity, LoginListener listener) {
        // A null activity ends the call silently, so the caller's listener gets no callback of any
        // kind.
        if (activity == null) {
            return;
        }
        // The whole flow is posted to the UI thread, so login returns before any result arrives
        // and every callback fires later.
        activity.runOnUiThread(() -> {
            SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(TAPTAP_CLIENT_ID);
            //taptap登陆回调
            LoginListener innerLoginListener = new LoginListener() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    if (listener != null) {
                        listener.onLoginSuccess(accountInfo);
                    }
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    // The resource string is used as a format pattern with the failure code as its
                    // only argument.
                    String dialogContent = String.format(ResourcesUtils.getStringFromResources(activity, "gsdk_library_sdk_login_failure_content"), code);
                    String positiveItemText = ResourcesUtils.getStringFromResources(activity, "gsdk_library_sdk_login_failure_exitgame");
                    String negativeItemText = ResourcesUtils.getStringFromResources(activity, "gsdk_library_sdk_login_failure_continue");
                    // The positive button finishes the activity and kills the process. The
                    // negative button calls login again with the same activity and listener, which
                    // builds a fresh inner listener.
                    ConfirmDialogHelper.showConfirmDialog(activity, null, dialogContent, positiveItemText, negativeItemText, -1, view -> {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }, view -> {
                        login(activity, listener);
                    });
                    // Runs right after the dialog is shown, so the caller hears of the failure
                    // before the user picks exit or retry.
                    if (listener != null) {
                        listener.onLoginFailure(code, msg);
                    }
                }

                @Override
                public void onLoginCancel() {
                    if (listener != null) {
                        listener.onLoginCancel();
                    }
                }
            };

            // A cached TapTap account skips the authorization screen and goes straight to server
            // verification.
            if (TapTapLogin.getCurrentTapAccount() != null) {
                //已有taptap账号，游戏自动登录
                PlatformLogHelper.e("已有 taptap 账号，自动登录");
                innerLogin(activity, TapTapLogin.getCurrentTapAccount(), innerLoginListener);
            } else {
                //没有taptap账号，游戏登录
                String[] permissions = new String[]{"public_profile"};
                PlatformLogHelper.e("没有 taptap 账号，账号登录");
                TapTapLogin.loginWithScopes(activity, permissions,
                        new TapTapCallback<TapTapAccount>() {
                            @Override
                            public void onCancel() {
                                if (innerLoginListener != null) {
                                    innerLoginListener.onLoginCancel();
                                }
                            }

                            @Override
                            public void onFail(TapTapException exception) {
                                PlatformLogHelper.e("平台登录失败：" + (exception != null ? exception.toString() : ""));
                                if (innerLoginListener != null) {
                                    // Platform failures always report code -1; a null exception
                                    // gets a fixed message instead of exception.getMessage().
                                    innerLoginListener.onLoginFailure(-1, exception != null ? exception.getMessage() : "登录失败");
                                }
                            }

                            @Override
                            public void onSuccess(TapTapAccount tapTapAccount) {
                                innerLogin(activity, tapTapAccount, innerLoginListener);
                            }
                        });
            }
        });
    }


    /**
     * Sends the account's openId, unionId, token kid and mac key to the server for verification
     * and reports the outcome to innerLoginListener. It is used both for the cached account and
     * after a fresh authorization. It expects a non-null account with a non-null access token,
     * since both are dereferenced before the request.
     */
    public void innerLogin(Activity activity, TapTapAccount tapTapAccount, LoginListener innerLoginListener) {
        PlatformLogHelper.d("平台登录成功");

        String openId = tapTapAccount.getOpenId();
        String unionID = tapTapAccount.getUnionId();
        Log.d("Tap-GSDK,getUsername", tapTapAccount.getName());
        AccessToken accessToken = tapTapAccount.getAccessToken();
        Log.d("Tap-GSDK", accessToken.getKid());
        PlatformLoginHelper.taptapLoginVerify(openId, unionID, accessToken.getKid(), accessToken.getMacKey(), null, new VerifyLoginListener() {
            @Override
            public void onVerifyLoginSuccess(Map<String, String> map) {
                // only the keys are logged, the map carries the login token
                PlatformLogHelper.d("onVerifyLoginSuccess dataMap=" + map.keySet().toString());

                //认证成功后，服务端返回openid
                String openid = map.get("openid");
                // Each map lookup yields null when the server leaves that key out.
                String token = map.get("token");
                String home = map.get("home");
                String accountName = map.get("account_name"); //平台昵称
                String st = map.get("user_st"); //平台渠道状态

                //登录算时状态
                LoginTime.getInstance().setLogin(true);

                //保存SP
                SPUtils.getInstance(activity).putString("gsdk_token", token);
                // The stored account name is the server's account_name; the AccountInfo built
                // below uses the TapTap name instead.
                SPUtils.getInstance(activity).putString("gsdk_account", accountName);
                // user_st must be a decimal integer string. A missing or non-numeric value makes
                // Integer.parseInt throw here, before the remaining fields are saved.
                SPUtils.getInstance(activity).putInt("gsdk_account_st", Integer.parseInt(st));
                SPUtils.getInstance(activity).putString("gsdk_openid", openid);
                SPUtils.getInstance(activity).putString("gsdk_home", home);

                //showFloatButton
                DragFloatActionButton.getInstance(activity).removeControllerView();
                // Removing the controller view first leaves only one float button, which is then
                // shown at 100, 200.
                DragFloatActionButton.getInstance(activity).showDragon(100, 200);

                //认证服务端通知后，平台层和用户支持层才算是完成登录过程
                //启动防沉迷系统
                TapTapCompliance.startup(activity, unionID);

                // An empty or missing openid produces neither success nor failure, although the
                // session data has already been saved and compliance has started.
                if (!TextUtils.isEmpty(openid)) {
                    AccountInfo accountInfo = new AccountInfo.Builder()
                            .setOpenId(openid)
                            .setToken(token)
                            .setAccountName(tapTapAccount.getName())
                            .build();
                    if (innerLoginListener != null) {
                        innerLoginListener.onLoginSuccess(accountInfo);
                    }
                }
            }

            @Override
            public void onVerifyLoginFailure(int status, String msg) {
                // The server's status becomes the code in the failure dialog and in the caller's
                // onLoginFailure.
                if (innerLoginListener != null) {
                    innerLoginListener.onLoginFailure(status, msg);
                }
            }

            @Override
            public void onVerifyLoginFinish() {
            }
        });
    }

    /**
     * 注销
     * 注意 上层可能不会设置回调，需要自己判断回调是否为null
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity, LogoutListener logoutListener) {
        // Undoes the login in order: TapTap logout, float button removal, clearing the current
        // user, resetting the SP fields, compliance exit, and finally the callback.
        this.mLogoutListener = logoutListener;
        PlatformLogHelper.d("注销账号");

        TapTapLogin.logout();

        DragFloatActionButton.getInstance(activity).removeControllerView();

        //清空用户服务层保存的账号信息
        UserHelper.getInstance().setCurrentUserInfo(null);

        //清空SP中的缓存数据
        SPUtils.getInstance(activity).putString("gsdk_token", "");
        SPUtils.getInstance(activity).putString("gsdk_account", "");
        // The account status is reset to 0 and the string fields to empty.
        SPUtils.getInstance(activity).putInt("gsdk_account_st", 0);
        SPUtils.getInstance(activity).putString("gsdk_openid", "");
        SPUtils.getInstance(activity).putString("gsdk_home", "");

        //退出防沉迷系统
        TapTapCompliance.exit();

        //执行用户定制的回调观察者
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        } else {
            // With no listener the global callback receives code 3000, if one is registered.
            GSDKCallback gsdkCallback = GSDK.getInstance().getGlobalCallback();
            if (gsdkCallback != null) {
                gsdkCallback.onLogoutResult(GSDKCode.CODE_OF_LOGOUT_SUCCESS);
            }
        }
    }

    /**
     * Unlike logout, it leaves the SP session fields and the float button in place. It reports an
     * AccountInfo whose fields are empty or zero, stamped with the current time.
     */
    @Override
    public void switchAccount(Activity activity, SwitchAccountListener switchAccountListener) {
        AccountInfo accountInfo = AccountInfo.Builder.create()
                .setOpenId("")
                .setAccountName("")
                .setToken("")
                .setAge(0)      //默认
                .setGender(0) //默认
                .setBirthday("") //默认
                .setLocalLoginTime(System.currentTimeMillis())
                .build();

        PlatformLogHelper.d("注销账号");
        //清空用户服务层保存的账号信息
        UserHelper.getInstance().setCurrentUserInfo(null);

        //退出防沉迷系统
        TapTapCompliance.exit();
        TapTapLogin.logout();

        //执行用户定制的回调观察者
        if (switchAccountListener != null) {
            switchAccountListener.onSwitchSuccess(accountInfo);
        } else {
            GSDKCallback gsdkCallback = GSDK.getInstance().getGlobalCallback();
            if (gsdkCallback != null) {
                // With no listener the global callback receives 5001 and an empty UserInfo.
                gsdkCallback.onSwitchResult(GSDKCode.CODE_OF_SWITCH_SUCCESS, new UserInfo());
            }
        }
    }

    /**
     * 退出游戏
     *
     * @param listener
     */
    @Override
    public void exit(ExitListener listener) {
        if (listener != null) {
            listener.onExitSuccess();
        }
    }

    /**
     * 进入游戏上报
     *
     * @param gameInfo 游戏信息
     */
    @Override
    public void enterGame(GameInfo gameInfo) {
        // Only logs; nothing is reported.
        PlatformLogHelper.d("进入游戏上报");
    }

    /**
     * No-op, as are createRole, levelUp and logUpload.
     */
    @Override
    public void roleLogin(GameInfo gameInfo) {
    }

    @Override
    public void createRole(GameInfo gameInfo) {
    }


    @Override
    public void levelUp(GameInfo gameInfo) {

    }


    @Override
    public void logUpload(String uploadType, boolean success, GameInfo gameInfo) {
    }
}
