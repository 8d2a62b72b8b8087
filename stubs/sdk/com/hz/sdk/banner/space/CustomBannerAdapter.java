package com.hz.sdk.banner.space;

import android.content.Context;
import android.view.View;

import com.hz.sdk.core.model.dto.AdSize;

import java.util.Map;

/**
 * Stand-in for the HZ ad SDK's base of a banner network adapter: the SDK hands the adapter its
 * two listeners, loads through it, puts its banner view on screen and hears back through the
 * listeners.
 */
public abstract class CustomBannerAdapter {
    protected LoadListener mLoadListener;
    protected ImpressionEventListener mImpressionEventListener;
    private AdSize mAdSize;

    /** What the SDK hears of a load. */
    public interface LoadListener {
        void onAdLoadStart();

        void onAdLoadError(String code, String msg);

        void onAdCacheLoaded();
    }

    /** What the SDK hears of a banner on screen. */
    public interface ImpressionEventListener {
        void onBannerAdShow();

        void onBannerAdClicked();

        void onBannerAdClose();
    }

    public void setLoadListener(LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public void setImpressionEventListener(ImpressionEventListener impressionEventListener) {
        mImpressionEventListener = impressionEventListener;
    }

    /** The size type the SDK asks for; this stand-in asks for none (0), so "unit_id" is used. */
    public int getBannerSizeType() {
        return 0;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public abstract String getAdSourceType();

    public abstract void destory();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params);

    public abstract String getAdUnitId();

    public abstract View getBannerView();
}
