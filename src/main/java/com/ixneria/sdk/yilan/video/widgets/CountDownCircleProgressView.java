/*
 * Draws the countdown of BaseCountDownCircleProgressView as a ring. A full light-grey circle is
 * drawn first. Over it goes an arc that starts at the top and sweeps clockwise in proportion to
 * mProgress over mMax.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * One viewing circle of the short-video feed: a grey ring that fills in gold as the countdown runs.
 */
public class CountDownCircleProgressView extends BaseCountDownCircleProgressView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A stroke of 4 dp, turned into px with the display density.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on the oval's edge, so insetting by half its width keeps the
        // ring inside the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFFFFC107);
        // -90 degrees is twelve o'clock; for example, progress 25 of 100 sweeps 90 degrees. A max
        // of 0 or less draws no arc.
        canvas.drawArc(mOval, -90, mMax <= 0 ? 0 : 360f * mProgress / mMax, false, mPaint);
    }
}
