package com.ixneria.sdk.reward.listener;

/**
 * Events of the rewarded video shown by HzztRewardVideoAd: the reward is earned, the video is
 * closed.
 */
public interface HzztRewardVideoListener {

    void onReward();

    void onRewardVideoClose();
}
