/*
 * Rescales an Activity's DisplayMetrics so the screen width equals a chosen number of dp, and can
 * put the original values back. The first startAutoSize call saves density, scaledDensity and
 * densityDpi; later calls reuse that snapshot. closeAutoSize therefore restores the values from
 * before any adaptation, and does nothing if none were saved.
 */
package com.lorveno.openapi.base.open.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图宽度（dp）改写 Activity 的 density，关闭时恢复原值
 */
public class AutoScreenSizeUtils {

    private static final AutoScreenSizeUtils instance = new AutoScreenSizeUtils();

    /**
     * 首次适配前的原始值，恢复后清空
     */
    private boolean saved;
    private float originalDensity;
    private float originalScaledDensity;
    private int originalDensityDpi;

    public static AutoScreenSizeUtils getInstance() {
        return instance;
    }

    /**
     * @param designWidthDp 设计图宽度，屏幕宽度正好对应这么多 dp
     */
    public void startAutoSize(Activity activity, int designWidthDp) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (!saved) {
            originalDensity = dm.density;
            originalScaledDensity = dm.scaledDensity;
            originalDensityDpi = dm.densityDpi;
            saved = true;
        }
        // designWidthDp must be positive. For example, a 1080 px wide screen with a design width
        // of 360 dp gives a density of 3.0 and a densityDpi of 3.0 × 160 = 480.
        float density = (float) dm.widthPixels / designWidthDp;
        dm.density = density;
        // 保持系统字体缩放比例
        dm.scaledDensity = density * (originalScaledDensity / originalDensity);
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    public void closeAutoSize(Activity activity) {
        if (!saved) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = originalDensity;
        dm.scaledDensity = originalScaledDensity;
        dm.densityDpi = originalDensityDpi;
        saved = false;
    }
}
