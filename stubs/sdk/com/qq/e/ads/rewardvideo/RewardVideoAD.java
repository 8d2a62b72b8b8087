package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Stand-in for GDT's rewarded video: answers on the main looper; a shown video covers the
 * activity with a placeholder for two seconds, rewards, then closes. A position id ending in "00"
 * (or none) has no fill.
 */
public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        Log.i("GDTAdSdk", "loadAD " + mPosId);
        mLoaded = false;
        mShown = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId) || mPosId.endsWith("00")) {
                    mListener.onError(new AdError(5004, "没有广告"));
                    return;
                }
                mLoaded = true;
                mListener.onADLoad();
                // Called at once here because no video is fetched; the GDT SDK calls onVideoCached
                // only when the video file is cached, which can be well after onADLoad.
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        showAD(mContext instanceof Activity ? (Activity) mContext : null);
    }

    public void showAD(Activity activity) {
        Log.i("GDTAdSdk", "showAD " + mPosId);
        if (!mLoaded || mShown) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(new AdError(4014, "广告未拉取或已展示"));
                }
            });
            return;
        }
        mShown = true;
        final TextView view = new TextView(activity != null ? activity : mContext);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF00897B);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClick();
            }
        });
        if (activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
        // A fixed two-second timer brings the reward here, where the GDT SDK rewards only once
        // enough of the video has been watched.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onReward(Collections.<String, Object>singletonMap("transId", mPosId + System.currentTimeMillis()));
                mListener.onVideoComplete();
            }
        }, 2000);
        // the viewer closes the end card a moment after the reward
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mListener.onADClose();
            }
        }, 3000);
    }

    public boolean hasShown() {
        return mShown;
    }
}
