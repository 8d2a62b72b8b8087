package com.ixneria.core.widget.krv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the list views that wrap a RecyclerView.
 */
public abstract class HzztBaseRecyclerView extends FrameLayout {

    public HzztBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A click on a row; position counts the data rows only, header views left out.
     */
    public interface OnItemClickListener {
        void onItemClick(HzztBaseRecyclerView parent, View view, int position);
    }
}
