package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.sdk.reward.listener.HzztRewardVideoListener;
import com.ixneria.sdk.reward.video.HzztRewardVideoAd;

/**
 * The rewarded video the screens show: one HzztRewardVideoAd per Activity, loaded on first use
 * (a show asked for meanwhile is made once the video has loaded).
 * The screen's listener hears the reward, then the close (posted, so it comes after what the
 * reward started).
 */
public class HzztRewardVideoUtil {
    private static HzztRewardVideoUtil sInstance;

    private final Activity mActivity;
    private final HzztRewardVideoAd mRewardVideoAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HzztVideoRewardListener mListener;

    private HzztRewardVideoUtil(Activity activity) {
        mActivity = activity;
        mRewardVideoAd = new HzztRewardVideoAd(activity);
        mRewardVideoAd.setHzztRewardVideoListener(new HzztRewardVideoListener() {
            @Override
            public void onReward() {
                if (mListener != null) {
                    mListener.onReward();
                }
            }

            @Override
            public void onRewardVideoClose() {
                final HzztVideoRewardListener listener = mListener;
                if (listener == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoClose();
                    }
                });
            }
        });
        mRewardVideoAd.loadAd();
    }

    /**
     * The instance of this Activity; another Activity gets a new one.
     */
    public static synchronized HzztRewardVideoUtil getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new HzztRewardVideoUtil(activity);
        }
        return sInstance;
    }

    /**
     * Replaces the listener of the next video.
     */
    public HzztRewardVideoUtil setRewardVideoAdListener(HzztVideoRewardListener listener) {
        mListener = listener;
        return this;
    }

    public void showAd() {
        mRewardVideoAd.showRewardVideo();
    }
}
