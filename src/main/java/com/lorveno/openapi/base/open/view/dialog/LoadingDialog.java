/*
 * Shows a modal wait indicator made of a spinning image and a message line. Its layout is only
 * inflated in onCreate, which Android runs on the first show(), so showDialog calls show() before
 * it writes the text. Back key and outside touches cannot cancel it; a back press is only passed
 * on to the optional listener, and removeDiaog is how callers close it.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class LoadingDialog extends XBaseDialog {
    private Context mContext;
    private TextView loading_msg;
    private ImageView iv;
    /**
     * Optional; when it is null, a back press does nothing visible.
     */
    private OnBackPressedListener onBackPressedListener;

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    private void initView() {
        loading_msg = findViewById(ResourcesUtils.getViewID(mContext, "gsdk_loading_msg"));
        iv = findViewById(ResourcesUtils.getViewID(mContext, "gsdk_iv_waiting"));
        iv.startAnimation(AnimationUtils.loadAnimation(mContext, ResourcesUtils.getAnimId(mContext, "gsdk_waiting_anim")));
    }

    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // onCreate made the dialog non-cancelable, so super does not close it here and the
        // listener decides what happens.
        super.onBackPressed();
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourcesUtils.getLayoutId(mContext, "gsdk_loading_dialog"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        initView();
    }

    public void removeDiaog() {
        // cancel() still works on a non-cancelable dialog, because that flag only blocks the back
        // key and outside touches.
        cancel();
    }

    public void removeOnBackPressedListener() {
        this.onBackPressedListener = null;
    }

    public void showDialog(String msg) {
        // Exceptions from show(), such as the one thrown when the host window is no longer valid,
        // are printed and swallowed so the caller keeps running.
        try {
            show();
            // Not focusable only while it is added (as in onCreate), then focusable again so the
            // back key reaches onBackPressed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (loading_msg != null) {
                loading_msg.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnBackPressedListener {
        void onBackClick();
    }
}
