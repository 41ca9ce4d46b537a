/*
 * Draws a red badge dot with a white rim in the top-right corner of an ImageView, but only while
 * the flag set by showPoint and cleared by hidePoint is on; each of these calls invalidate so
 * onDraw runs again.
 */
package com.lorveno.core.proxy.plugin.floatbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * 带角标的 ImageView：右上角画一个红点（白边）
 */
public class NumImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 角标半径（px） */
    private int mRadius = 10;
    private boolean mShowPoint = false;

    public NumImageView(Context context) {
        super(context);
    }

    public void setNomRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** 显示红点角标 */
    public void showPoint(String num) {
        mShowPoint = true;
        invalidate();
    }

    public void hidePoint() {
        mShowPoint = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowPoint) {
            return;
        }
        // The centre sits one radius in from the right and top edges, so the white circle just
        // touches both; for a 100 px wide view and radius 10 the centre is (90, 10).
        float cx = getWidth() - mRadius;
        float cy = mRadius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
        mPaint.setColor(Color.RED);
        // The red circle uses 80% of the radius, so with radius 10 a 2 px white ring stays visible
        // around it.
        canvas.drawCircle(cx, cy, mRadius * 0.8f, mPaint);
    }
}
