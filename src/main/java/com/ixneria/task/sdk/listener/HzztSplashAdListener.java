package com.ixneria.task.sdk.listener;

/**
 * Events of the splash ad shown by HzztSplashUtil.
 */
public interface HzztSplashAdListener {

    void onAdLoaded();

    void onAdShow();

    void onNoAdError(String msg);

    void onAdDismiss();

    void onAdClick();
}
