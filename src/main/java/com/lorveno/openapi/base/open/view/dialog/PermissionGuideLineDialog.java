/*
 * Shows a guide that lists the permission groups the app still lacks, with a single acknowledge
 * button. The constructor inflates the layout and hides the row of each group whose permissions
 * are all granted already, so the set of rows is fixed when the dialog is built and is not checked
 * again on show. The Builder wraps construction and lets callers attach a click listener that runs
 * before the dialog dismisses itself.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorveno.openapi.base.open.permission.PermissionTool;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class PermissionGuideLineDialog extends XBaseDialog implements View.OnClickListener {

    Button iknowBtn;
    View.OnClickListener iknowBtnClickListener;

    public PermissionGuideLineDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_permission_guideline_dialog_layout"));
        iknowBtn = findViewById(ResourcesUtils.getViewID(context, "gsdk_sdk_permission_guideline_iknowBtn"));
        iknowBtn.setOnClickListener(this);
        // The row is hidden only when both storage permissions are granted; if just one is
        // granted, the row stays visible.
        if (PermissionTool.hasPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionTool.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activeViewVisible("gsdk_permission_guideline_external_storageLl", View.GONE);
        }
        if (PermissionTool.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            activeViewVisible("gsdk_permission_guideline_read_phone_stateLl", View.GONE);
        }
        if (PermissionTool.hasPermissions(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PermissionTool.hasPermissions(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            activeViewVisible("gsdk_permission_guideline_access_locationLl", View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtils.getViewID(mContext, "gsdk_sdk_permission_guideline_iknowBtn")) {
            // The optional caller listener runs before dismiss(), so it still sees the dialog
            // showing; with no listener, a click only closes the dialog.
            if (iknowBtnClickListener != null) {
                iknowBtnClickListener.onClick(view);
            }
            dismiss();
        }
    }

    public static class Builder {

        PermissionGuideLineDialog permissionGuideLineDialog;

        /**
         * Private, so instances only come from create(). The dialog is built at once here, so its
         * permission rows reflect the state at create time.
         */
        private Builder(Activity activity) {
            permissionGuideLineDialog = new PermissionGuideLineDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public PermissionGuideLineDialog build() {
            return permissionGuideLineDialog;
        }

        public Builder setIKnowBtnClickListener(View.OnClickListener onClickListener) {
            if (permissionGuideLineDialog != null) {
                permissionGuideLineDialog.iknowBtnClickListener = onClickListener;
            }
            return this;
        }
    }

}
