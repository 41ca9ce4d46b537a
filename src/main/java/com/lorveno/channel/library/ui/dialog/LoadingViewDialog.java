/*
 * Plain loading dialog built on XBaseDialog with the default style; its layout is set once in the
 * constructor, and setContentTip replaces the text of the content view.
 */
package com.lorveno.channel.library.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.view.dialog.XBaseDialog;

public class LoadingViewDialog extends XBaseDialog {

    public LoadingViewDialog(@NonNull Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_library_sdk_loading_dialog_layout"));
    }

    public void setContentTip(String content){
        setText("gsdk_library_sdk_loading_view_contentTv", content);
    }
}
