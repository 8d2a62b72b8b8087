package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's splash listener.
 */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onADExposure();

    void onADClicked();

    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError error);

    void onADTick(long millisUntilFinished);
}
