package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a {@link MarqueeView}: one line of text each. Setting the data refreshes the marquee
 * it is attached to.
 */
public class SimpleMF<E> {
    private final Context mContext;
    private final List<E> mData = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public SimpleMF(Context context) {
        mContext = context;
    }

    public void setData(List<E> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (mMarqueeView != null) {
            mMarqueeView.refresh();
        }
    }

    void attach(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    List<E> getData() {
        return mData;
    }

    /**
     * Text items keep their spans; anything else shows as its string.
     */
    TextView createView(E item) {
        TextView view = new TextView(mContext);
        view.setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(13);
        return view;
    }
}
