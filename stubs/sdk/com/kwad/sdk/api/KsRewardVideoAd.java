package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for a loaded Kuaishou rewarded video.
 */
public interface KsRewardVideoAd {

    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /**
     * Kuaishou requires KsVideoPlayConfig here; the stub takes Object.
     */
    void showRewardVideoAd(Activity activity, Object config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }
}
