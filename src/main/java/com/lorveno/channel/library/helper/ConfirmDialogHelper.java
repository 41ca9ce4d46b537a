/*
 * Keeps a single confirm dialog in a static field. showConfirmDialog builds and shows it on the
 * activity's UI thread unless one is already held, isShowing reports whether one is held, and
 * closeConfirmDialog dismisses and clears it through Run.onUiAsync. Either closeConfirmDialog or
 * the dialog's own dismiss listener clears the field, and only a cleared field lets a new dialog
 * be shown.
 */
package com.lorveno.channel.library.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorveno.openapi.base.open.handler.Run;
import com.lorveno.openapi.base.open.view.dialog.ConfirmDialog;

/**
 * 确定弹窗帮助类
 */
public class ConfirmDialogHelper {
    private static ConfirmDialog mConfirmDialog;

    public static void showConfirmDialog(Activity activity, String title, String msg, String cancelText, String confirmText, int gravity, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (mConfirmDialog != null) {
                    return;
                }
                // A gravity of zero or less falls back to Gravity.CENTER, so passing 0 centers the
                // message. Each button is GONE when its text is null or empty; for example, an
                // empty cancelText gives a confirm-only dialog. The click wrappers let either
                // listener be null.
                mConfirmDialog = new ConfirmDialog.Builder(activity)
                        .setTitle(title)
                        .setMsg(msg)
                        .setMsgGravity(gravity > 0 ? gravity : Gravity.CENTER)
                        .setCancelText(cancelText)
                        .setConfirmText(confirmText)
                        .setCancelButtonVisible(!TextUtils.isEmpty(cancelText) ? View.VISIBLE : View.GONE)
                        .setConfirmButtonVisible(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE)
                        .setCancelClick(v -> {
                            if (cancelClickListener != null) {
                                cancelClickListener.onClick(v);
                            }
                        }).setConfirmClick(v -> {
                            if (confirmClickListener != null) {
                                confirmClickListener.onClick(v);
                            }
                        }).build();
                mConfirmDialog.setOnDismissListener(dialog -> {
                    // A closed earlier dialog's late dismiss leaves the newer one in place.
                    if (mConfirmDialog == dialog) {
                        mConfirmDialog = null;
                    }
                });
                mConfirmDialog.show();
            });
        }
    }

    /**
     * 是否正在显示确认弹窗
     * @return
     */
    public static boolean isShowing(){
        // The field is assigned inside a UI-thread task, so a call from another thread made right
        // after showConfirmDialog can still return false until that task has run.
        return mConfirmDialog != null;
    }

    /**
     * 关闭确认弹窗
     */
    public static void closeConfirmDialog(){
        Run.onUiAsync(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
                // The field is cleared here as well as in the dismiss listener, so it is null as
                // soon as this task finishes, whenever the listener fires.
                mConfirmDialog = null;
            }
        });
    }
}
