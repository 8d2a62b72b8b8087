package com.ixneria.task.sdk.entity.home;

/**
 * The new-user red packet (status "0" not claimed yet) or the home gold video (status "0"
 * videos left today); reward in yuan for the packet, in gold for the video.
 */
public class RedPaperInfo {
    private String status;
    private String reward;
    private String conditionKey;

    public String getStatus() {
        return status;
    }

    public String getReward() {
        return reward;
    }

    public String getConditionKey() {
        return conditionKey;
    }
}
