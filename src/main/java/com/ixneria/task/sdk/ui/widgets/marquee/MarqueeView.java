/*
 * Uses a ViewFlipper that holds one view per item of its SimpleMF factory. setMarqueeFactory links
 * the factory back to this view, so each setData on the factory calls refresh, which rebuilds all
 * the children. Items slide up from below.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ixneria.task.sdk.utils.OnItemClickListener;

import java.util.List;

/**
 * A ticker that flips its items upwards, one every three seconds while flipping.
 */
public class MarqueeView extends ViewFlipper {
    private SimpleMF<?> mFactory;
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming item moves from one parent height below up into place, while the outgoing
        // one moves one height up and out.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // X stays at 0 relative to the view itself; Y is measured in parent heights.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, fromY,
                Animation.RELATIVE_TO_PARENT, toY);
        // Each slide lasts 500 ms of the 3000 ms flip interval.
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(SimpleMF<?> factory) {
        mFactory = factory;
        // Attaching before refresh means later setData calls on the factory rebuild this view.
        factory.attach(this);
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebuilds the items from the factory's data.
     */
    void refresh() {
        removeAllViews();
        addItems(mFactory);
    }

    /**
     * The generic helper binds the wildcard factory's type to E, so getData and createView agree
     * on the item type.
     */
    private <E> void addItems(SimpleMF<E> factory) {
        final List<E> data = factory.getData();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            View view = factory.createView(data.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads the factory's live list at tap time; setData always triggers
                        // refresh, so positions match the current views.
                        mOnItemClickListener.onItemClickListener(v, data.get(position), position);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
