/*
 * Builds a focusable, touchable popup sized to the full physical display and backed by a
 * half-transparent black drawable.
 */
package com.lorveno.openapi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class FullPopupwindow extends PopupWindow {
    private int mWidth;
    private int mHeight;

    public FullPopupwindow(Context context) {
        super(context);
        calWidthAndHeight(context);
        this.setWidth(mWidth);
        this.setHeight(mHeight);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
    }

    private void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so the popup covers the whole screen; with
        // clipping disabled in the constructor, the window may extend over those areas.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);

        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }
}
