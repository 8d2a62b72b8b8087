/*
 * A title bar inflated from a layout holding a back image, a title text and a right image. A click
 * on the back image goes to a set OnBackClickListener, or, with none, to the hosting activity's
 * onBackPressed. A click on the right image reaches an OnRightClickListener only when one is set.
 * Both listeners are read at click time, so they may be set or replaced after construction.
 */
package com.ixneria.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.R;

/**
 * A title bar: a back button, the title and an optional right button. Without a back listener,
 * back goes back in the hosting activity.
 */
public class HzztToolBar extends RelativeLayout {
    private final ImageView mBackView;
    private final TextView mTitleView;
    private final ImageView mRightView;
    private OnBackClickListener mOnBackClickListener;
    private OnRightClickListener mOnRightClickListener;

    public HzztToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this RelativeLayout, which the
        // findViewById calls below rely on; the layout must contain all three ids.
        LayoutInflater.from(context).inflate(R.layout.hzzt_core_tool_bar, this, true);
        mBackView = findViewById(R.id.hzzt_core_toolbar_back);
        mTitleView = findViewById(R.id.hzzt_core_toolbar_title);
        mRightView = findViewById(R.id.hzzt_core_toolbar_right);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener and a context that is not an Activity, a back click does
                // nothing.
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick(mBackView);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no right listener the click does nothing.
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Shows the right button with the given image.
     */
    public void setRightImageResource(Drawable drawable) {
        mRightView.setImageDrawable(drawable);
        // A null drawable hides the right button, and GONE frees its space; any other drawable
        // shows it.
        mRightView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Setting null brings back the default of calling onBackPressed.
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        mOnRightClickListener = listener;
    }

    public interface OnBackClickListener {
        void onClick(ImageView view);
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }
}
