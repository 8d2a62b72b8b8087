/*
 * A ViewPager that ignores touch while mNoScroll is true, which is the default, so pages change
 * only through code; setNoScroll(false) restores normal swiping.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages are changed by code only, unless swiping is switched on.
 */
public class HzztNoScrollViewPager extends ViewPager {
    private boolean mNoScroll = true;

    public HzztNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent lets touches go to children and parents instead
        // of being taken by the pager.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
