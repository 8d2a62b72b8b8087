package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * The member's recent tasks (taken or under review) and what finishing them brings.
 */
public class HzztCurrentInfo {
    private RewardBean reward;
    private List<ListBean> list;

    public RewardBean getReward() {
        return reward;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The line over the list: a description and the reward in yuan.
     */
    public static class RewardBean {
        private String desc;
        private String reward;

        public String getDesc() {
            return desc;
        }

        public String getReward() {
            return reward;
        }
    }

    public static class ListBean {
        private String iconPath;
        private String description;

        public String getIconPath() {
            return iconPath;
        }

        public String getDescription() {
            return description;
        }
    }
}
