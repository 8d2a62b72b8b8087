package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The sign tab of styles 1-4 and 12: marquee, detail link, the reward on offer, the extra rewards
 * with their summary line, and today's sign conditions.
 */
public class YwsjSignInfo {
    private List<String> messageList;
    private String reward;
    private String signDetailUrl;
    private String signExtraFinishDesc;
    private List<HzztSignInfo.SignExtraListBean> signExtraList;
    private List<HzztSignInfo.SignTaskListBean> signTaskList;

    public List<String> getMessageList() {
        return messageList;
    }

    public String getReward() {
        return reward;
    }

    public String getSignDetailUrl() {
        return signDetailUrl;
    }

    public String getSignExtraFinishDesc() {
        return signExtraFinishDesc;
    }

    public List<HzztSignInfo.SignExtraListBean> getSignExtraList() {
        return signExtraList;
    }

    public List<HzztSignInfo.SignTaskListBean> getSignTaskList() {
        return signTaskList;
    }
}
