package com.ixneria.sdk.yilan.entity;

/**
 * The short-video feed's reward rule: gold per full viewing circle (0 once today's cap is
 * reached), the circle's length and the viewing window, both in seconds.
 */
public class YiLanConfigInfo {
    private int gold;
    private int circleTime;
    private int effectiveTime;

    public int getGold() {
        return gold;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }
}
