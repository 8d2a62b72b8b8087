package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * One highlighted area of a guide page: a view's bounds or a given rectangle.
 */
public class HighLight {
    private final View mView;
    private final RectF mRect;
    private final Shape mShape;
    private final HighlightOptions mOptions;

    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }

    HighLight(View view, RectF rect, Shape shape, HighlightOptions options) {
        mView = view;
        mRect = rect;
        mShape = shape;
        mOptions = options;
    }

    /**
     * The area in the coordinates of the given overlay.
     */
    public RectF getRectF(View overlay) {
        if (mView == null) {
            return new RectF(mRect);
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        mView.getLocationOnScreen(at);
        overlay.getLocationOnScreen(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left, top, left + mView.getWidth(), top + mView.getHeight());
    }

    public Shape getShape() {
        return mShape;
    }

    public HighlightOptions getOptions() {
        return mOptions;
    }
}
