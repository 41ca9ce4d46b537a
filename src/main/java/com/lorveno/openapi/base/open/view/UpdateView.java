/*
 * Builds the update prompt on the gsdk_update layout. The builder stores the message, the force
 * flag and the agree and exit listeners. showView() then inflates and displays the window, looks
 * up its widgets and applies those values. Because of the base class's key handling for this
 * layout name, the back key does not close it.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class UpdateView extends SDKBaseView {
    /**
     * Filled by btnGet() only after show(), so they are null before showView().
     */
    private TextView oiunify_bt_agree, oiunify_bt_exit, oiunify_update_tip;
    private ImageButton top_close;

    /**
     * Package-private so the Builder can set them directly; a null listener leaves that button
     * without a handler.
     */
    View.OnClickListener agreeUpdateClickListener, exitBtnClickListener;

    private Activity context;

    public UpdateView(Activity context) {
        super(context, "gsdk_update");
        this.context = context;
    }

    private boolean isForceUpdate;
    private String updateInfo;

    /**
     * Must run after show() because the getters search the inflated view; unknown names return
     * detached widgets, so setup still proceeds.
     */
    private void btnGet() {
        oiunify_bt_agree = getTextView("oiunify_bt_agree");
        oiunify_bt_exit = getTextView("oiunify_bt_exit");
        oiunify_update_tip = getTextView("oiunify_update_tip");
        top_close = getImageButton("top_close");
    }

    private void btnEvent() {
        oiunify_update_tip.setText(updateInfo);
        // A forced update hides the top close button, leaving the two text buttons; its listener
        // is still attached below.
        if (isForceUpdate) {
            top_close.setVisibility(View.GONE);
        }
        // The top close and exit buttons share one listener.
        top_close.setOnClickListener(exitBtnClickListener);
        oiunify_bt_exit.setOnClickListener(exitBtnClickListener);
        oiunify_bt_agree.setOnClickListener(agreeUpdateClickListener);
    }

    public UpdateView setForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
        return this;
    }

    public UpdateView setUpdateInfo(String config) {
        updateInfo = config;

        return this;
    }

    /**
     * Order matters: show() inflates _view, btnGet() then finds children in it, and btnEvent()
     * applies the text and listeners.
     */
    public void showView() {
        show();
        btnGet();
        btnEvent();
    }

    public void closeView() {
        close();
    }

    public static class Builder {
        private UpdateView updateView;

        /**
         * Private so instances come from create(); the view is made here, and build() returns this
         * same instance every time.
         */
        private Builder(Activity activity) {
            updateView = new UpdateView(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public UpdateView build() {
            return updateView;
        }

        public Builder setForceUpdate(boolean isForceUpdate) {
            updateView.setForceUpdate(isForceUpdate);
            return this;
        }



        public Builder setUpdateInfo(String updateInfo) {
            updateView.setUpdateInfo(updateInfo);
            return this;
        }

        public Builder setAgreeUpdateClickListener(View.OnClickListener agreeUpdateClickListener) {
            if (updateView != null) updateView.agreeUpdateClickListener = agreeUpdateClickListener;
            return this;
        }
        public Builder setExitBtnClickListener(View.OnClickListener exitBtnClickListener) {
            if (updateView != null) updateView.exitBtnClickListener = exitBtnClickListener;
            return this;
        }
    }
}
