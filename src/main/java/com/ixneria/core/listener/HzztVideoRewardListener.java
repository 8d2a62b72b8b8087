package com.ixneria.core.listener;

/**
 * Events of a rewarded video: the reward is earned, then the video is closed.
 */
public interface HzztVideoRewardListener {

    void onReward();

    void onRewardVideoClose();
}
