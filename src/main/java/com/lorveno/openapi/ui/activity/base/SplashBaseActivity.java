/*
 * Shows a splash image, an optional age badge and an optional health tip read from SDK config,
 * then closes itself after a short countdown. onCreate sets up the views, which starts the
 * countdown; onResume restarts it and onStop cancels it. On destroy, the listener held by
 * SplashManager is told that the splash has ended.
 */
package com.lorveno.openapi.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.union.SplashManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SplashBaseActivity extends BaseActivity {

  /**
   * The timer ticks once at start and then every second, so a limit of 3 finishes the screen about
   * three seconds after the countdown starts: ticks at 0, 1 and 2 s count up to 3, and the tick at
   * 3 s finishes.
   */
  private final int countdownSeconds = 3;
  /**
   * Counted up on the timer thread and reset only in setupViews, so a countdown restarted in
   * onResume continues from the stored count.
   */
  private int elapsedSeconds = 0;

  private Timer timer = new Timer();

  private void startCountdown() {
    // 先停止已有的倒计时（如果有）
    stopCountdown();

    // 创建新的倒计时任务
    timer = new Timer();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        // The check comes before the increment, so finishing happens on the tick after the limit
        // is reached. finish is posted to the UI thread because a TimerTask runs on the timer's
        // own thread.
        if (elapsedSeconds >= countdownSeconds) {
          runOnUiThread(SplashBaseActivity.this::finish);
          stopCountdown(); // 完成后停止定时器
        } else {
          elapsedSeconds++;
        }
      }
    };

    // 启动倒计时
    timer.schedule(timerTask, 0, 1000); // 每秒触发一次
  }

  private void stopCountdown() {
    if (timer != null) {
      timer.cancel(); // 取消正在运行的任务
      timer = null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtils.d("GSDK Splash Activity Create");
    super.onCreate(savedInstanceState);
    scheduleViewSetup();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppSplashListener splashListener = SplashManager.getInstance().getSplashListener();
    if (splashListener != null) {
      splashListener.onSplashEnd();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    startCountdown(); // 启动倒计时
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopCountdown(); // 停止倒计时
  }

  @Override
  public void onBackPressed() {
    // 屏蔽返回键
  }

  private void scheduleViewSetup() {
    // Called from onCreate on the UI thread, so runOnUiThread runs setupViews at once rather than
    // queueing it.
    runOnUiThread(this::setupViews);
  }

  private void setupViews() {
    try {
      // 重置倒计时计数器
      elapsedSeconds = 0;

      // 获取视图引用
      ImageView splashIv =
              findViewById(ResourcesUtils.getViewID(this, "gsdk_app_splashIv"));
      ImageView ageTipsIv =
              findViewById(ResourcesUtils.getViewID(this, "gsdk_app_splash_ageTipsIv"));
      TextView healthyTipsTv =
              findViewById(ResourcesUtils.getViewID(this, "gsdk_app_splash_healthyTipsTv"));

      // 设置启动图片
      int splashId = ResourcesUtils.getDrawableId(this, "gsdk_app_splash");
      // A lookup result of zero means the drawable is absent, so the view keeps its layout
      // default.
      if (splashId > 0 && splashIv != null) {
        splashIv.setImageResource(splashId);
      }

      int ageTips = 0;
      String ageTipsIvRes = "";
      try {
        // A missing or non-numeric value throws and leaves ageTips at 0, which matches no case.
        // For example, "12" selects gsdk_icon_age_12_tips, while "18" leaves the name empty and
        // the drawable lookup is skipped.
        ageTips = Integer.parseInt(SDKConfigHelper.getInstance().getSDKConfigValue("age_tips"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      switch (ageTips) {
        case 8:
          ageTipsIvRes = "gsdk_icon_age_8_tips";
          break;
        case 12:
          ageTipsIvRes = "gsdk_icon_age_12_tips";
          break;
        case 16:
          ageTipsIvRes = "gsdk_icon_age_16_tips";
          break;
      }
      // 设置年龄提示图片
      int ageTipsId = TextUtils.isEmpty(ageTipsIvRes)?0:ResourcesUtils.getDrawableId(this, ageTipsIvRes);
      if (ageTipsId > 0 && ageTipsIv != null) {
        ageTipsIv.setImageResource(ageTipsId);
      }

      // 设置健康提示
      boolean isTips = false;
      try {
        // parseBoolean gives true only for "true" in any letter case; anything else, including
        // null, leaves the tip off.
        isTips = Boolean.parseBoolean(SDKConfigHelper.getInstance().getSDKConfigValue("open_healthy_tips"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (isTips && healthyTipsTv != null) {
          healthyTipsTv.setText(ResourcesUtils.getStringFromResources(this, "gsdk_game_healthy_tip"));
          healthyTipsTv.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    // Sits outside the try, so the countdown starts even if a view setup step throws.
    startCountdown(); // 启动倒计时
  }

  @Override
  protected int getLayoutId() {
    return ResourcesUtils.getLayoutId(this,"gsdk_app_splash_layout");
  }

}
