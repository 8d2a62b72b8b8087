/*
 * Holds one guide page's highlights and an optional layout resource, filled through chained
 * adders. The Controller reads both when it shows the page.
 */
package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the highlighted areas and an optional explanation layout over the whole
 * screen.
 */
public class GuidePage {
    private final List<HighLight> mHighLights = new ArrayList<>();
    /**
     * 0 means no full-screen layout; the Controller inflates only a nonzero resource.
     */
    private int mLayoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        // A view-based highlight; its bounds are read from the view whenever they are needed.
        mHighLights.add(new HighLight(view, null, shape, options));
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rect, HighlightOptions options) {
        // A fixed rectangle is always drawn with the RECTANGLE shape.
        mHighLights.add(new HighLight(null, rect, HighLight.Shape.RECTANGLE, options));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public List<HighLight> getHighLights() {
        return mHighLights;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }
}
