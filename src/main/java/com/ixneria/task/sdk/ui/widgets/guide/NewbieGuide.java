/*
 * Collects guide pages, a label and a show limit through a builder, then hands them to a new
 * Controller. The Controller enforces the limit.
 */
package com.ixneria.task.sdk.ui.widgets.guide;

import android.app.Activity;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide over an activity: pages of highlighted areas with explanations, shown at most
 * a given number of times per label.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity mActivity;
        private final List<GuidePage> mPages = new ArrayList<>();
        /**
         * The default empty label means every unlabelled guide shares one show count.
         */
        private String mLabel = "";
        /**
         * By default a guide appears once per label.
         */
        private int mShowCounts = 1;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            mShowCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            mPages.add(page);
            return this;
        }

        /**
         * Each call creates a fresh Controller, which reads the stored count and may show nothing.
         */
        public void show() {
            new Controller(mActivity, mLabel, mShowCounts, mPages).show();
        }
    }
}
