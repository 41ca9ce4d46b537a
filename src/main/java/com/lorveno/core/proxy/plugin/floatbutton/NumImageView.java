package com.lorveno.core.proxy.plugin.floatbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 带角标的 ImageView：右上角画一个红点（白边），可带数字
 */
public class NumImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 角标半径（px） */
    private int mRadius = 10;
    private boolean mShowPoint = false;
    private String mNum = "";

    public NumImageView(Context context) {
        super(context);
    }

    public void setNomRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** 显示角标，num 为空时只显示红点 */
    public void showPoint(String num) {
        mNum = num;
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
        float cx = getWidth() - mRadius;
        float cy = mRadius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, mRadius * 0.8f, mPaint);
        if (!TextUtils.isEmpty(mNum)) {
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(mRadius);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNum, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
