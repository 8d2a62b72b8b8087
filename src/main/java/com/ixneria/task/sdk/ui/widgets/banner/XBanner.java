/*
 * Wraps a ViewPager created in code inside a FrameLayout. Models are copied into mModels, and the
 * inner Pages adapter builds an ImageView per position, handing image loading to the
 * XBannerAdapter. The mTurn runnable advances the pager and reposts itself on the view's handler;
 * setBannerData and attaching restart it, detaching stops it.
 */
package com.ixneria.task.sdk.ui.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one image page per model, turning to the next page every few seconds while shown.
 * The images are loaded by the {@link XBannerAdapter}; a tap on a page reports its model.
 */
public class XBanner extends FrameLayout {
    /**
     * The delay between turns, and also before the first turn after each restart.
     */
    private static final long TURN_MILLIS = 3000;
    private final ViewPager mPager;
    /**
     * A private copy: later changes to the caller's list show only after another setBannerData.
     */
    private final List<Object> mModels = new ArrayList<>();
    private XBannerAdapter mBannerAdapter;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // With zero or one model the chain stops without reposting, and only restartTurning
            // starts it again.
            if (mModels.size() > 1) {
                // Wraps to the first page: with 3 models on page 2, (2 + 1) % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mModels.size());
                postDelayed(this, TURN_MILLIS);
            }
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new Pages());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<?> models) {
        mModels.clear();
        mModels.addAll(models);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // models.
        mPager.getAdapter().notifyDataSetChanged();
        restartTurning();
    }

    public void loadImage(XBannerAdapter adapter) {
        mBannerAdapter = adapter;
        // Rebuilds the pages so ones created before the loader was set also get their images.
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain before detaching so no turn fires while the view is off screen.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private void restartTurning() {
        // Removing first keeps a single chain when restarts come from both attach and
        // setBannerData; otherwise the pages would turn twice as often.
        removeCallbacks(mTurn);
        postDelayed(mTurn, TURN_MILLIS);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed, so notifyDataSetChanged destroys and recreates
            // them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setBackgroundColor(0xFFFFE0B2);
            // Model and position are captured when the page is created; pages are recreated on
            // each data change, so clicks stay in step with mModels.
            final Object model = mModels.get(position);
            if (mBannerAdapter != null) {
                mBannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, page, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
