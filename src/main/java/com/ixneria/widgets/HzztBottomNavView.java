/*
 * A horizontal LinearLayout whose children are TextViews created in initItems, one per title, each
 * with weight 1 so they share the width equally. Icons are resource ids read from two typed
 * arrays. setCheckedIndex redraws every item, giving the checked one the red colour and its
 * selected icon and the others grey with their unselected icon. A click on an unchecked item
 * checks it and then tells the listener, while setCheckedIndex called directly never notifies.
 */
package com.ixneria.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: one item (icon over title) per entry of the given arrays; the
 * checked item shows its selected icon and colour.
 */
public class HzztBottomNavView extends LinearLayout {
    private static final int COLOR_CHECKED = 0xFFE53935;
    private static final int COLOR_UNCHECKED = 0xFF999999;
    private final List<TextView> mItems = new ArrayList<>();
    private int[] mUnselectIcons;
    private int[] mSelectIcons;
    /**
     * -1 means nothing is checked yet; the first initItems then checks item 0.
     */
    private int mCheckedIndex = -1;
    private OnItemChangedListener mOnItemChangedListener;

    public HzztBottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void initItems(int textArrayRes, int iconUnselectArrayRes, int iconSelectArrayRes) {
        String[] texts = getResources().getStringArray(textArrayRes);
        mUnselectIcons = drawables(iconUnselectArrayRes);
        mSelectIcons = drawables(iconSelectArrayRes);
        removeAllViews();
        mItems.clear();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(texts[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comparing with mCheckedIndex keeps a repeated tap on the checked item from
                    // notifying the listener again.
                    if (index != mCheckedIndex) {
                        setCheckedIndex(index);
                        if (mOnItemChangedListener != null) {
                            mOnItemChangedListener.onItemChanged(index);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives each item an equal share; with four titles each takes a
            // quarter of the bar.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mItems.add(item);
        }
        // Example: on the first call mCheckedIndex is -1, so index 0 is checked; a later call
        // keeps the index chosen before.
        setCheckedIndex(Math.max(mCheckedIndex, 0));
    }

    public void setCheckedIndex(int index) {
        // Out-of-range indices are ignored without changing the current choice, including every
        // index before initItems, while the list is empty.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mCheckedIndex = index;
        for (int i = 0; i < mItems.size(); i++) {
            TextView item = mItems.get(i);
            boolean checked = i == index;
            item.setSelected(checked);
            item.setTextColor(checked ? COLOR_CHECKED : COLOR_UNCHECKED);
            int[] icons = checked ? mSelectIcons : mUnselectIcons;
            // The icon goes above the text; a missing array entry gives 0, which sets no drawable,
            // so icon arrays shorter than the title array don't throw.
            item.setCompoundDrawablesWithIntrinsicBounds(0, i < icons.length ? icons[i] : 0, 0, 0);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    private int[] drawables(int arrayRes) {
        // The TypedArray is recycled after reading; getResourceId returns 0 for an entry that is
        // not a resource.
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public interface OnItemChangedListener {
        void onItemChanged(int index);
    }
}
