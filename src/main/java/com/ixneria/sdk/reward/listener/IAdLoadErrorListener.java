package com.ixneria.sdk.reward.listener;

/**
 * Told when an interstitial fails to load, so the next network can be tried.
 */
public interface IAdLoadErrorListener {

    /**
     * @param type 1 Pangle, 2 GDT
     */
    void onAdError(int type);
}
