package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;

/**
 * An explanation layout placed beside a highlight (above it for Gravity.TOP, else below it, at a
 * distance of padding pixels). Subclasses may move it and fill it in.
 */
public class RelativeGuide {
    private final int mLayoutRes;
    private final int mGravity;
    private final int mPadding;

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        mLayoutRes = layoutRes;
        mGravity = gravity;
        mPadding = padding;
    }

    /**
     * Inflates the layout into the overlay beside the highlighted area.
     */
    public View getGuideLayout(ViewGroup parent, RectF rect, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
        MarginInfo info = new MarginInfo();
        if (mGravity == Gravity.TOP) {
            info.gravity = Gravity.BOTTOM;
            info.leftMargin = (int) rect.left;
            info.bottomMargin = (int) (parent.getHeight() - rect.top + mPadding);
        } else {
            info.leftMargin = (int) rect.left;
            info.topMargin = (int) (rect.bottom + mPadding);
        }
        offsetMargin(info, parent, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, info.gravity);
        params.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(params);
        onLayoutInflated(view, controller);
        return view;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guideView) {
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }

    /**
     * Where the guide layout goes in the overlay.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity = Gravity.TOP | Gravity.LEFT;
    }
}
