/*
 * Shows a TapTap login dialog from a layout found by name and forwards clicks on its login view to
 * a listener the caller supplies.
 */
package com.lorveno.core.proxy.plugin.taptap;

import android.content.Context;
import android.view.View;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.view.dialog.XBaseDialog;

public class TapTapLoginDialog extends XBaseDialog {

    /**
     * Null until setLoginClickListener is called; the click handler reads it at click time, so it
     * can be set or replaced after construction.
     */
    private View.OnClickListener mLoginClickListener;

    public TapTapLoginDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
    }

    public void setLoginClickListener (View.OnClickListener loginClickListener) {
        this.mLoginClickListener = loginClickListener;
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_channel_taptap_login_dialog_layout"));
    }

    private void initListener(Context context) {
        // Each click checks the field, so taps before a listener is set are ignored.
        bindingViewListener("gsdk_channel_taptap_login_dialog_loginIv", view -> {
            if (null != mLoginClickListener) {
                mLoginClickListener.onClick(view);
            }
        });
    }
}
