/*
 * Sends user-behaviour events (activation, app open, SDK init, role create, level up, role login,
 * enter game, crash) through AnalyseBase.report. Each event goes as a map of string parameters
 * plus an event name, with a ReportCallback that receives the outcome. Open counts, the login
 * token and popup settings are kept in SPUtils preferences between runs. Role events pass the
 * GameInfo on to SdkProxy as soon as the report call returns, without waiting for the response,
 * and pass the outcome to SdkProxy.logUpload. A level-up response may ask for a MarkView popup,
 * which is built on the UI thread of SdkProxy's current activity.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lorveno.openapi.base.open.api.model.ResultCodeRep;
import com.lorveno.openapi.base.open.api.model.RoleLoginRep;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.model.AccountInfo;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.base.open.utils.TimeUtils;
import com.lorveno.openapi.base.open.view.MarkView;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述: 用户行为统计上报
 * <p>
 */
public class AnalyseReporter extends AnalyseBase {

    /**
     * Popup settings copied from the preference keys is_mark, mark_level and mark_url each time
     * reportEnterGame runs; until then they hold false, 0 and null.
     */
    static boolean markEnabled;
    static String markUrl;
    static int markLevel;

    /**
     * Picks an activation or an open-app event from the stored open count and activation time.
     * Example: the first launch reads 0 and 0 and sends activation; on success it stores count 1
     * and the timestamp. The next launch reads 1, stores 2 and sends openapp. A failed activation
     * stores nothing, so the next launch sends activation again.
     */
    protected static void reportActivation() {
        int num = SPUtils.getInstance(AnalyseBase.getContext()).getInt("gsdk_analyse_active_num", 0);
        long time = SPUtils.getInstance(AnalyseBase.getContext()).getLong("gsdk_analyse_active_create_time", 0L);
        LogUtils.d("打开次数：" + num);
        LogUtils.d("激活时间：" + time);
        if (num == 0 || time == 0) {// 表示没来激活
            LogUtils.d("本地没有激活记录");
            Map<String, String> params = new HashMap<>();
            AnalyseBase.report(params, "activation", new ReportCallback() {

                @Override
                public void onSuccess(String response) {
                    LogUtils.d("打开App日志上报成功");
                    // The outer num is reassigned in the else branch, so it isn't effectively
                    // final and can't be captured here; the count is read again instead.
                    int num = SPUtils.getInstance(AnalyseBase.getContext()).getInt("gsdk_analyse_active_num", 0);
                    num++;
                    SPUtils.getInstance(AnalyseBase.getContext()).putInt("gsdk_analyse_active_num", num);
                    // 记录激活时间
                    SPUtils.getInstance(AnalyseBase.getContext()).putLong("gsdk_analyse_active_create_time", TimeUtils.getTimeStamp());
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.d("打开App日志上报失败");
                }
            });
        } else {// 表示已经激活了
            LogUtils.d("已经记录激活信息, 将不再提交激活信息");
            // The count is stored before the open-app report and doesn't depend on its result.
            num++;
            SPUtils.getInstance(AnalyseBase.getContext()).putInt("gsdk_analyse_active_num", num);
            reportOpenApp();
        }
    }

    public static void reportOpenApp() {
        LogUtils.d("打开App日志上报");
        Map<String, String> params = new HashMap<>();
        AnalyseBase.report(params, "openapp", new ReportCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d("打开App日志上报成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("打开App日志上报失败");
            }
        });
    }

    public static void reportSdkInit() {
        LogUtils.d("SDK初始化日志上报");
        Map<String, String> params = new HashMap<>();
        AnalyseBase.report(params, "sdkinit", new ReportCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d("SDK初始化日志上报成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("SDK初始化日志上报失败");
            }
        });
    }

    /**
     * Holds the Application only through a WeakReference in AnalyseBase, so this reference alone
     * doesn't keep it from being collected.
     */
    public static void init(Application context) {
        AnalyseBase.applicationRef = new WeakReference<>(context);
        LogUtils.d("Analyse初始化");
    }

    /**
     * Sends role_id, role_name, server_id, server_name and level (the int turned into a string)
     * and then calls SdkProxy.createRole at once. The callback later passes true or false with the
     * same GameInfo to logUpload.
     */
    public static void reportRoleCreate(final GameInfo info) {
        LogUtils.d("创建角色日志上报：" + info.toString());
        Map<String, String> params = new HashMap<>();
        params.put("role_id", info.getRoleId());
        params.put("role_name", info.getRoleName());
        params.put("server_id", info.getServerId());
        params.put("server_name", info.getServerName());
        params.put("level", "" + info.getRoleLevel());

        AnalyseBase.report(params, "rolecreate", new ReportCallback() {

            @Override
            public void onSuccess(String response) {
                SdkProxy.getInstance().logUpload("rolecreate", true, info);
            }

            @Override
            public void onFailure(int code, String msg) {
                SdkProxy.getInstance().logUpload("rolecreate", false, info);
            }
        });
        SdkProxy.getInstance().createRole(info);
    }

    /**
     * Uses the same parameters as role creation under the event levelup. Only a successful
     * response is read: it must carry data.pop_info.is_pop, and a value of 1 shows the popup at
     * pop_info.url. A missing key or a non-JSON body raises JSONException, which is printed, and
     * no popup is shown.
     */
    public static void reportLevelUp(final GameInfo info) {
        LogUtils.d("升级日志上报：" + info.toString());
        Map<String, String> params = new HashMap<>();
        params.put("role_id", info.getRoleId());
        params.put("role_name", info.getRoleName());
        params.put("server_id", info.getServerId());
        params.put("server_name", info.getServerName());
        params.put("level", "" + info.getRoleLevel());

        AnalyseBase.report(params, "levelup", new ReportCallback() {

            @Override
            public void onSuccess(String response) {
                //弹出开屏
                try {
                    JSONObject jsonData = new JSONObject(response);
                    JSONObject data = jsonData.getJSONObject("data");
                    JSONObject popInfo = data.getJSONObject("pop_info");
                    int isPop = popInfo.getInt("is_pop");
                    if (isPop == 1) {
                        showMark(popInfo.getString("url"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        SdkProxy.getInstance().levelUp(info);
    }

    /**
     * Adds a token to the role fields: the stored gsdk_token (empty if none), replaced by the
     * current user's token when a user exists. SdkProxy.roleLogin runs immediately, not after the
     * response.
     */
    public static void reportRoleLogin(final GameInfo info) {
        LogUtils.d("角色登陆日志上报：" + info.toString());
        Map<String, String> params = new HashMap<>();
        params.put("role_id", info.getRoleId());
        params.put("role_name", info.getRoleName());
        params.put("server_id", info.getServerId());
        params.put("server_name", info.getServerName());
        params.put("level", "" + info.getRoleLevel());
        String token = SPUtils.getInstance(AppUtils.getContext()).getString("gsdk_token", "");
        if (UserHelper.getInstance().getCurrentUserInfo() != null) {
            token = UserHelper.getInstance().getCurrentUserInfo().getToken();
        }
        params.put("token", token);

        AnalyseBase.report(params, "rolelogin", new ReportCallback() {

            @Override
            public void onSuccess(String response) {
                RoleLoginRep rsp = JsonUtils.parseJSonObjectNotShortName(RoleLoginRep.class, response);
                // Only a parsed reply with result code 200 counts; a null parse or any other code
                // triggers no logUpload call.
                if (rsp != null && rsp.getResult().getCode() == ResultCodeRep.SUCCESS) {
                    String token = rsp.getToken();
                    // A blank token in the reply keeps the old one; otherwise the new token
                    // replaces both the stored preference and the token on the in-memory account.
                    if (token != null && token.trim().length() != 0) {
                        SPUtils.getInstance(AppUtils.getContext()).putString("gsdk_token", token);
                        AccountInfo info = UserHelper.getInstance().getCurrentUserInfo();
                        if (info != null) {
                            info.getBuilder().setToken(token);
                        }
                        // 更新内存数据
                    }
                    // Here info is the GameInfo again, since the AccountInfo variable exists only
                    // inside the token block above.
                    SdkProxy.getInstance().logUpload("rolelogin", true, info);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                SdkProxy.getInstance().logUpload("rolelogin", false, info);
            }
        });
        SdkProxy.getInstance().roleLogin(info);
    }

    /**
     * Builds the popup only when the holder slot is empty, then shows it. The one-element array
     * lets the close listener lambda reach the same instance.
     */
    private static void showMarkView(final MarkView[] view, Activity activity, String url) {
        if (view[0] == null) {
            view[0] = MarkView.Builder.create(activity)
                    .setUrl(url)
                    .setCloseBtnClickListener(it -> closeMarkView(view, it))
                    .build();
        }
        view[0].showView();
    }

    private static void closeMarkView(final MarkView[] view, View it) {
        view[0].closeView();

    }

    /**
     * Does nothing when there is no current activity. The view is created and shown through
     * runOnUiThread because Android views must be handled on the main thread, whatever thread the
     * report callback runs on.
     */
    private static void showMark(String url) {

        final MarkView[] view = new MarkView[1];
        view[0] = null;
        Activity activity = SdkProxy.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showMarkView(view, activity, url));
    }

    /**
     * The message is URL-encoded with the platform default charset and sent as crash_error; the
     * result is ignored either way.
     */
    public static void reportCrash(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("crash_error", URLEncoder.encode(msg));

        AnalyseBase.report(params, "crash", new ReportCallback() {

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Reloads the popup settings fields from preferences, then sends the role fields under
     * entergame; the result is ignored and SdkProxy.enterGame is called straight away.
     */
    public static void reportEnterGame(GameInfo info) {
        LogUtils.d("进入游戏日志上报：" + info.toString());
        markEnabled = SPUtils.getInstance(AnalyseBase.getContext()).getBoolean("is_mark", false);
        markLevel = SPUtils.getInstance(AnalyseBase.getContext()).getInt("mark_level", 0);
        markUrl = SPUtils.getInstance(AnalyseBase.getContext()).getString("mark_url", "");
        Map<String, String> params = new HashMap<>();
        params.put("role_id", info.getRoleId());
        params.put("role_name", info.getRoleName());
        params.put("server_id", info.getServerId());
        params.put("server_name", info.getServerName());
        params.put("level", "" + info.getRoleLevel());

        AnalyseBase.report(params, "entergame", new ReportCallback() {

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
        SdkProxy.getInstance().enterGame(info);
    }
}
