package com.ixneria.task.sdk.entity;

/**
 * Result of a sign-in or an extra-reward claim; for a sign-in that is not possible yet, the
 * missing condition's title and text.
 */
public class SignResultInfo {
    private String signAmount;
    private String reward;
    private String title;
    private String desc;

    public String getSignAmount() {
        return signAmount;
    }

    public String getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
