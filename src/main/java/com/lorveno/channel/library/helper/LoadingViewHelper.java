/*
 * Shows a single loading dialog whose tip comes from the string resource gsdk_library_sdk_loading,
 * and closes it on request. Both steps run on the activity's UI thread and share one static field.
 */
package com.lorveno.channel.library.helper;

import android.app.Activity;

import com.lorveno.channel.library.ui.dialog.LoadingViewDialog;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class LoadingViewHelper {

    private static LoadingViewDialog loadingViewDialog;

    /**
     * 显示加载视图弹窗
     * @param activity
     */
    public static void showLoadingViewDialog(Activity activity){
        if (activity != null){
            activity.runOnUiThread(() -> {
                // Unlike the other helpers, a new call replaces the current dialog instead of
                // ignoring it. This code already runs on the UI thread, so runOnUiThread inside
                // closeLoadingViewDialog runs at once, and the old dialog is dismissed and cleared
                // before the new one is created.
                closeLoadingViewDialog(activity);
                loadingViewDialog = new LoadingViewDialog(activity);
                loadingViewDialog.setContentTip(ResourcesUtils.getStringFromResources(activity,"gsdk_library_sdk_loading"));
                // A closed earlier dialog's late dismiss leaves the newer one in place.
                loadingViewDialog.setOnDismissListener(dialog -> {
                    if (loadingViewDialog == dialog) {
                        loadingViewDialog = null;
                    }
                });
                loadingViewDialog.show();
            });
        }
    }

    /**
     * 关闭加载视图弹窗
     * @param activity
     */
    public static void closeLoadingViewDialog(Activity activity){
        if (activity != null){
            activity.runOnUiThread(() -> {
                if (loadingViewDialog != null){
                    loadingViewDialog.dismiss();
                    // The field is cleared here and not only in the dismiss listener, so it is
                    // null right after this task even if the listener runs later.
                    loadingViewDialog = null;
                }
            });
        }
    }
}
