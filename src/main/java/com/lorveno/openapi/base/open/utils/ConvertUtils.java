/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel, so 10dp at density
 * 2.75 gives 27.5 + 0.5 = 28.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class ConvertUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
