/*
 * Shows a crash screen that leaves the user two choices: quit the game or restart it. onCreate
 * lets the base class set up the layout from getLayoutId, then initViews looks up both buttons,
 * then setClickListeners wires them. That order matters because the listeners are attached to the
 * fields initViews fills. The back key is swallowed, so the screen can only be left through a
 * button.
 */
package com.lorveno.openapi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.ui.activity.base.BaseActivity;
import com.lorveno.openapi.union.AnalyseReporter;

public class AppCrashActivity extends BaseActivity {

    /**
     * The crash's stack trace, reported when the screen first opens.
     */
    public static final String EXTRA_CRASH_ERROR = "crash_error";

    private Button exitGameBtn;

    private Button restartGameBtn;

    @Override
    protected int getLayoutId() {
        return ResourcesUtils.getLayoutId(this,"gsdk_app_crash_activity_layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().hasExtra(EXTRA_CRASH_ERROR)) {
            AnalyseReporter.reportCrash(getIntent().getStringExtra(EXTRA_CRASH_ERROR));
        }

        initViews();
        //设置点击事件
        setClickListeners();

    }
    private void setClickListeners() {
        if (exitGameBtn != null) {
            exitGameBtn.setOnClickListener(this::onExitClicked);
        }
        if (restartGameBtn != null) {
            restartGameBtn.setOnClickListener(this::onRestartClicked);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    private void initViews() {
        exitGameBtn = findViewById(ResourcesUtils.getViewID(this,"gsdk_app_crash_activity_exitGameBtn"));

        // Marks the exit button as the preselected choice and gives it the highlight color from
        // resources.
        exitGameBtn.setSelected(true);
        exitGameBtn.setTextColor(ResourcesUtils.getColorFromRes(AppCrashActivity.this, "gsdk_color_ff2897fb"));

        restartGameBtn = findViewById(ResourcesUtils.getViewID(this,"gsdk_app_crash_activity_restartGameBtn"));
    }

    private void onExitClicked(View v) {
        // Finishes the screen, then ends this app's own process outright instead of returning to
        // any earlier screen.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid()); //停止自己这个进程
        System.exit(0);

    }

    private void onRestartClicked(View v) {
        // The screen is finished first, and the restart itself is handed to AppUtils.restartApp.
        finish();
        AppUtils.restartApp(this);
    }

}
