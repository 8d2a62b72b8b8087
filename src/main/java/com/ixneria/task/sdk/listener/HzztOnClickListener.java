/*
 * Wraps a click so that each tap first sends a behavior report through a new
 * HzztMemberBehaviorUtil, and only then runs the subclass's onButtonClick. The four report values
 * are set with chained setters before the listener is attached. build returns the same object and
 * adds nothing.
 */
package com.ixneria.task.sdk.listener;

import android.view.View;

import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;

/**
 * Click listener that reports the click (page, position, title, condition key) before it acts.
 */
public abstract class HzztOnClickListener implements View.OnClickListener {
    /**
     * All report fields start empty, so any value never set goes out as an empty string.
     */
    private String mPageUrl = "";
    private String mPositionKey = "";
    private String mPositionTitle = "";
    private String mConditionKey = "";

    public abstract void onButtonClick();

    public HzztOnClickListener setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
        return this;
    }

    public HzztOnClickListener setPosition(String position) {
        mPositionKey = position;
        return this;
    }

    public HzztOnClickListener setPositionTitle(String positionTitle) {
        mPositionTitle = positionTitle;
        return this;
    }

    public HzztOnClickListener setConditionKey(String conditionKey) {
        mConditionKey = conditionKey;
        return this;
    }

    public HzztOnClickListener build() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the condition key is guarded against null here. The report goes out before the
        // action, so it is sent even if onButtonClick then leaves the page.
        new HzztMemberBehaviorUtil().memberBehavior(mPageUrl, mPositionKey, mPositionTitle,
                mConditionKey == null ? "" : mConditionKey);
        onButtonClick();
    }
}
