/*
 * Displays guide pages as an overlay added to the activity's content view. show reads the label's
 * count from shared preferences, stores it incremented, then adds a GuideLayout and calls
 * showPage(0). Taps that reach the overlay move mCurrent forward, and after the last page remove
 * takes the overlay away. GuideLayout paints a dim layer with holes cut for the current page's
 * highlights.
 */
package com.ixneria.task.sdk.ui.widgets.guide.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.RelativeGuide;

import java.util.List;

/**
 * Shows a guide's pages one after another over the activity's content; a tap goes to the next
 * page, and after the last the guide goes away. Counts the showings per label.
 */
public class Controller {
    private static final String SP_FILE = "hzzt_task_sdk";
    private final Activity mActivity;
    private final String mLabel;
    private final int mShowCounts;
    private final List<GuidePage> mPages;
    private GuideLayout mLayout;
    private int mCurrent;

    public Controller(Activity activity, String label, int showCounts, List<GuidePage> pages) {
        mActivity = activity;
        // The prefix keeps guide keys apart inside the shared preference file; an empty label
        // gives the key "guide_".
        mLabel = "guide_" + label;
        mShowCounts = showCounts;
        mPages = pages;
    }

    public void show() {
        // Any negative stored value is clamped to 0.
        int shown = Math.max(0, SpUtil.getShareInt(mActivity, SP_FILE, mLabel));
        // With mShowCounts 1, the first call reads 0, shows the guide and stores 1; the next call
        // reads 1, which is not less than 1, and returns. An empty page list or a finishing
        // activity returns without counting.
        if (shown >= mShowCounts || mPages.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        // The count is stored before display, so a guide counts as shown even if the user leaves
        // before the last page.
        SpUtil.saveToShared(mActivity, SP_FILE, mLabel, shown + 1);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mLayout = new GuideLayout(mActivity);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pages on index 2, 2 + 1 < 3 fails, so the overlay is removed.
                if (mCurrent + 1 < mPages.size()) {
                    showPage(mCurrent + 1);
                } else {
                    remove();
                }
            }
        });
        content.addView(mLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    public void remove() {
        // Calling this before show or a second time does nothing.
        if (mLayout != null && mLayout.getParent() != null) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
    }

    private void showPage(int index) {
        mCurrent = index;
        GuidePage page = mPages.get(index);
        // Clears the previous page's layout and relative guides before building the new page.
        mLayout.removeAllViews();
        mLayout.mPage = page;
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(mActivity).inflate(page.getLayoutRes(), mLayout, true);
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide guide = highLight.getOptions() == null ? null : highLight.getOptions().getRelativeGuide();
            if (guide != null) {
                // The guide is placed from the highlight's bounds in overlay coordinates.
                mLayout.addView(guide.getGuideLayout(mLayout, highLight.getRectF(mLayout), this));
            }
        }
        // Forces onDraw to cut holes for the new page's highlights.
        mLayout.invalidate();
    }

    /**
     * Dims the screen but for the page's highlighted areas.
     */
    private static final class GuideLayout extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage mPage;

        GuideLayout(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns drawing back on.
            setWillNotDraw(false);
            mPaint.setColor(Color.parseColor("#B3000000"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // Under the even-odd rule, a highlight inside the full-screen rectangle is covered
            // twice and left unpainted, so it shows through; where two highlights overlap, the
            // area is covered three times and gets dimmed again.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mPage != null) {
                for (HighLight highLight : mPage.getHighLights()) {
                    // Recomputed on each draw, so view-based highlights follow the view's current
                    // position.
                    RectF rect = highLight.getRectF(this);
                    if (highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE) {
                        // Corners use a 16-pixel radius on both axes.
                        path.addRoundRect(rect, 16, 16, Path.Direction.CW);
                    } else {
                        path.addRect(rect, Path.Direction.CW);
                    }
                }
            }
            canvas.drawPath(path, mPaint);
        }
    }
}
