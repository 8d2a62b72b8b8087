package com.hz.sdk.rewardvideo.space;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the HZ ad SDK's base of a rewarded-video network adapter: the SDK hands the
 * adapter its two listeners, loads and shows through it, and hears back through the listeners.
 */
public abstract class CustomRewardVideoAdapter {
    protected LoadListener mLoadListener;
    protected ImpressionListener mImpressionListener;

    /** What the SDK hears of a load. */
    public interface LoadListener {
        void onAdLoadStart();

        void onAdLoadError(String code, String msg);

        void onAdDataLoaded();

        void onAdCacheLoaded();
    }

    /** What the SDK hears of a shown video. */
    public interface ImpressionListener {
        void onRewardedVideoAdPlayStart();

        void onReward();

        void onRewardedVideoAdPlayClicked();

        void onRewardedVideoAdPlayEnd();

        void onRewardedVideoAdClosed();
    }

    public void setLoadListener(LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        mImpressionListener = impressionListener;
    }

    public abstract String getAdSourceType();

    /** Releases the adapter: the SDK hears nothing more from it. */
    public void destory() {
        mLoadListener = null;
        mImpressionListener = null;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra);

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    public abstract String getAdUnitId();
}
