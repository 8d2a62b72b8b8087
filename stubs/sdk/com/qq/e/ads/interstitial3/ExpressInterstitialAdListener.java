package com.qq.e.ads.interstitial3;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's interstitial listener.
 */
public interface ExpressInterstitialAdListener {
    void onAdLoaded();

    void onVideoCached();

    void onError(AdError error);

    void onExpose();

    void onClick();

    void onShow();

    void onClose();

    void onVideoComplete();
}
