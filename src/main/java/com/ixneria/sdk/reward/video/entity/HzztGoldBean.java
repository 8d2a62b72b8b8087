package com.ixneria.sdk.reward.video.entity;

/**
 * The gold credited for a watched incentive video.
 */
public class HzztGoldBean {
    private int gold;

    public int getGold() {
        return gold;
    }
}
