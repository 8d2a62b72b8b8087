package com.ixneria.task.sdk.entity.home;

/**
 * The gold one home video brought, and today's count of such videos against the daily limit.
 */
public class VideoRewardInfo {
    private int gold;
    private int dayLimit;
    private int num;

    public int getGold() {
        return gold;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public int getNum() {
        return num;
    }
}
