package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A thin grey line between the rows of a list (orientation 1 vertical, 0 horizontal).
 */
public class HzztDividerItemDecoration extends DividerItemDecoration {

    public HzztDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFEEEEEE);
        line.setSize(1, 1);
        setDrawable(line);
    }
}
