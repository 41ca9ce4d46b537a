/*
 * Gives user plugins shared helpers: a TapTap login dialog limited to one instance at a time, and
 * a role-data hook. showTapTapLoginDialog builds and shows the dialog on the UI thread, and its
 * dismiss listener clears the field so a later call can show a new one. closeTapTapLoginDialog
 * dismisses the dialog directly.
 */
package com.lorveno.core.proxy.plugin.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorveno.core.proxy.plugin.taptap.TapTapLoginDialog;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.proxy.UserBaseProxy;

/**
 * 描述　:SDK 插件基类 <br>
 */
public abstract class UserBasePlugin implements UserBaseProxy {

    private TapTapLoginDialog tapTapLoginDialog;

    /**
     * 显示TapTapLoginDialog
     * @param activity
     * @param listener 事件监听
     */
    protected void showTapTapLoginDialog(Activity activity, View.OnClickListener listener) {
        if (activity != null) {
            // The null check runs inside the UI-thread task, so two calls in a row still create
            // only one dialog.
            activity.runOnUiThread(() -> {
                if (tapTapLoginDialog != null) {
                    return;
                }
                tapTapLoginDialog = new TapTapLoginDialog(activity);
                tapTapLoginDialog.setLoginClickListener(listener);
                tapTapLoginDialog.setOnDismissListener(dialog -> {
                    tapTapLoginDialog = null;
                });
                tapTapLoginDialog.show();
            });
        }
    }

    /**
     * 关闭TapTapLoginDialog
     */
    protected void closeTapTapLoginDialog() {
        if(tapTapLoginDialog != null){
            tapTapLoginDialog.dismiss();
            // The field is cleared here right away, in addition to the clearing done by the
            // dismiss listener.
            tapTapLoginDialog = null;
        }
    }

    /**
     * 上传角色信息
     * @param activity Activity
     * @param gameInfo 角色信息
     */
    protected void uploadRoleData(Activity activity, GameInfo gameInfo) {
        // Runs only when the activity and role data are present and GSDK reports it is
        // initialized; role id, name and level are read only when the role id is non-empty.
        if (activity != null && GSDK.getInstance().isSDKInited() && gameInfo != null) {
            // 接收到玩家所选择的游戏角色和服务器与玩家的基本信息
            gameInfo.getServerId();
            gameInfo.getServerName();
            gameInfo.getVip();
            if (!TextUtils.isEmpty(gameInfo.getRoleId())) {
                gameInfo.getRoleId();
                gameInfo.getRoleName();
                gameInfo.getRoleLevel();
            }
        }
    }

}
