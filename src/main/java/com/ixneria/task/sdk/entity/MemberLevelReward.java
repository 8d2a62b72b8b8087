package com.ixneria.task.sdk.entity;

import java.io.Serializable;

/**
 * A task's reward for one member level ("0" member, "1" VIP, "2" SVIP), in yuan.
 */
public class MemberLevelReward implements Serializable {
    private String vipReward;
    private String memberLevel;

    public String getVipReward() {
        return vipReward;
    }

    public String getMemberLevel() {
        return memberLevel;
    }
}
