/*
 * A FrameLayout that paints its own background: a rounded rectangle in the bubble colour, with a
 * triangle under its middle, rebuilt from the current size on each onDraw.
 */
package com.ixneria.core.widget.bubbleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixneria.core.R;
import com.ixneria.core.utils.DensityUtil;

/**
 * A speech bubble: its children sit on a rounded box with an arrow pointing down from its middle.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBox = new RectF();
    private final int mArrow;
    private final int mRadius;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; turning that off lets the bubble be painted.
        setWillNotDraw(false);
        mArrow = DensityUtil.dip2px(context, 6);
        mRadius = DensityUtil.dip2px(context, 6);
        mPaint.setColor(ContextCompat.getColor(context, R.color.hzzt_core_bubble));
        int padding = DensityUtil.dip2px(context, 8);
        // The extra bottom padding keeps children out of the arrow's strip.
        setPadding(padding, padding, padding, padding + mArrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The box ends mArrow above the bottom edge, and the triangle fills that strip. For
        // example, width 200, height 100 and mArrow 18 give a base from (82, 82) to (118, 82) and
        // the tip at (100, 100).
        float bottom = getHeight() - mArrow;
        mBox.set(0, 0, width, bottom);
        mPath.reset();
        mPath.addRoundRect(mBox, mRadius, mRadius, Path.Direction.CW);
        mPath.moveTo(width / 2 - mArrow, bottom);
        mPath.lineTo(width / 2, getHeight());
        mPath.lineTo(width / 2 + mArrow, bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // The shape is painted first, so anything the view itself draws lies on top of it.
        super.onDraw(canvas);
    }
}
