/*
 * Shows an auto-login prompt anchored at the top of the screen. Three seconds after show(), it
 * tells its listener to start login, unless the user presses the switch-account button first.
 * show() arms a one-shot java.util.Timer, and the timer task and the button handler share the
 * volatile flags and the listener. Each path nulls the listener after calling it, so the other
 * path finds nothing to notify. The button path cancels the timer before notifying, and both paths
 * dismiss the dialog.
 */
package com.lorveno.channel.library.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorveno.openapi.base.open.utils.ConvertUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.view.dialog.XBaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginViewDialog extends XBaseDialog {

    /**
     * Set by the timer task once it commits to login; while true, a click on the switch button
     * only disables the button and returns.
     */
    private volatile boolean isTimerRunning = false;
    /**
     * Checked first by the timer task; removeTimer clears it so a task that still fires after
     * cancel returns without logging in.
     */
    private volatile boolean isAllowLogin = false;

    private AutoLoginListener autoLoginListener;
    /**
     * Delay in milliseconds between show() and the automatic onStartLogin call.
     */
    private final int RESERVE_TIME = 3000; //毫秒数
    /**
     * Created by createTimer on every show and set to null by removeTimer, since a cancelled
     * Timer cannot schedule new tasks.
     */
    private volatile Timer autoLoginTimer;

    public AutoLoginViewDialog(@NonNull Context context){
        super(context, ResourcesUtils.getStyleId(context, "gsdk_isfloating_dialog"));
        initView(context);
        initListener(context);
    }

    /**
     * Null or empty text keeps the layout's default welcome text; returning this lets calls be
     * chained.
     */
    public AutoLoginViewDialog setWelcomeTipContent(String tipText){
        if(!TextUtils.isEmpty(tipText)){
            this.setText("gsdk_library_sdk_auto_login_welcomeTv",tipText);
        }
        return this;
    }

    public AutoLoginViewDialog setAutoLoginListener(AutoLoginListener autoLoginListener) {
        this.autoLoginListener = autoLoginListener;
        return this;
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_library_auto_login_view_layout"));
        this.getWindow().setGravity(Gravity.TOP | Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Vertical offset from the top is 30dp in landscape and 60dp otherwise, converted to
        // pixels for the current screen density.
        if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.y = ConvertUtils.dp2px(this.getContext(),30);
        }else{
            lp.y = ConvertUtils.dp2px(this.getContext(),60);
        }
        this.getWindow().setAttributes(lp);
    }

    private void initListener(Context context) {
        this.bindingViewListener("gsdk_library_sdk_auto_login_switchingBtn",view -> {
            // Disabling first stops repeated taps from notifying twice; if the timer task has
            // already started, the click ends here and the task completes the login.
            setViewEnabled("gsdk_library_sdk_auto_login_switchingBtn", false);
            if(!isTimerRunning){
                removeTimer();
                if (autoLoginListener != null) {
                    autoLoginListener.onSwitchAccount();
                    this.autoLoginListener = null;
                }
                dismiss();
            }
         });
    }

    @Override
    public void show() {
        super.show();
        // Each show starts a fresh countdown after the dialog is visible.
        createTimer();
    }

    private void createTimer() {
        TimerTask autoLoginTask =  new TimerTask() {
            @Override
            public void run() {
                if(!isAllowLogin){
                    return;
                }
                isTimerRunning = true;
                // Runs on the Timer's background thread; disabling the button keeps a late tap
                // from calling onSwitchAccount after login has begun.
                setViewEnabled("gsdk_library_sdk_auto_login_switchingBtn", false);
                if (autoLoginListener != null) {
                    autoLoginListener.onStartLogin();
                    autoLoginListener = null;
                }
                dismiss();
                // Its one task has run: ends the timer's thread.
                removeTimer();
            }
        };
        // Flags are reset before scheduling so a dialog shown again after removeTimer can fire
        // again.
        isAllowLogin = true;
        isTimerRunning = false;
        autoLoginTimer = new Timer();
        autoLoginTimer.schedule(autoLoginTask,RESERVE_TIME);
    }

    private void removeTimer(){
        if(null != autoLoginTimer) {
            isAllowLogin = false;
            isTimerRunning = false;
            autoLoginTimer.cancel();
            autoLoginTimer = null;
        }
    }

    public interface AutoLoginListener {

        /**
         * 切换账号
         */
        void onSwitchAccount();

        /**
         * 开始登陆
         */
        void onStartLogin();

    }
}
