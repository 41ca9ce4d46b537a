/*
 * Shows at most one auto-login dialog at a time on the activity's UI thread. The dialog is kept in
 * a static field, and its dismiss listener clears that field so a later call can show a new one.
 */
package com.lorveno.channel.library.helper;

import android.app.Activity;

import com.lorveno.channel.library.ui.dialog.AutoLoginViewDialog;

/**
 * 自动登录视图帮助类
 */
public class AutoLoginViewHelper {
    private static AutoLoginViewDialog autoLoginViewDialog;

    /**
     * 显示自动登录弹窗
     *
     * @param activity
     */
    public static void showAutoLoginDialog(Activity activity, String welcomeTip, AutoLoginViewDialog.AutoLoginListener autoLoginListener) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // The check runs inside the UI-thread task, so calls made from any thread are
                // serialized. A call made while a dialog is held is dropped, together with its tip
                // and listener.
                if (autoLoginViewDialog != null) {
                    return;
                }
                autoLoginViewDialog = new AutoLoginViewDialog(activity);
                autoLoginViewDialog.setWelcomeTipContent(welcomeTip).setAutoLoginListener(autoLoginListener);
                autoLoginViewDialog.setOnDismissListener(dialog -> autoLoginViewDialog = null);
                autoLoginViewDialog.show();
            });
        }
    }
}
