package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a loaded Kuaishou splash ad.
 */
public interface KsSplashScreenAd {

    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String msg);

        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }
}
