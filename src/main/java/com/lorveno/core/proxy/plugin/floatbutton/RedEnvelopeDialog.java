/*
 * Lazily created singleton that opens a WebView dialog on the URL stored in shared preferences
 * under gsdk_home, and reports the dialog's show and dismiss to an ICloseCallback.
 */
package com.lorveno.core.proxy.plugin.floatbutton;

import android.app.Activity;

import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.base.open.view.dialog.WebViewDialog;

/**
 * 悬浮球点击后的弹窗：在 WebView 弹窗中打开登录时服务端下发的主页（SP gsdk_home）
 */
public class RedEnvelopeDialog {

    private static volatile RedEnvelopeDialog mInstance;

    public static RedEnvelopeDialog getInstance() {
        if (mInstance == null) {
            synchronized (RedEnvelopeDialog.class) {
                if (mInstance == null) {
                    mInstance = new RedEnvelopeDialog();
                }
            }
        }
        return mInstance;
    }

    public void show(Activity activity, ICloseCallback callback) {
        String home = SPUtils.getInstance(activity).getString("gsdk_home");
        WebViewDialog dialog = WebViewDialog.Builder.create(activity).setUrl(home).build();
        // The dismiss listener is attached before show, so a dismissal from any cause reaches
        // dialogClose; dialogShow is called only after show has returned.
        dialog.setOnDismissListener(d -> callback.dialogClose());
        dialog.show();
        callback.dialogShow();
    }

    /** 弹窗显示/关闭回调 */
    public interface ICloseCallback {
        void dialogClose();

        void dialogShow();
    }
}
