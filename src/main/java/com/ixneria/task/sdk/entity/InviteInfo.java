package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The invitation page: recent invite rewards for the marquee, the member's apprentice stats, the
 * reward rules, the two rank panels and the apprentice task blocks.
 */
public class InviteInfo {
    private List<MessageListBean> messageList;
    private ApprenticeStatBean apprenticeStat;
    private List<TaskRewardRulesBean> taskRewardRules;
    private List<ActivityMasterLevelListBean> activityMasterLevelList;
    private List<ListBean> list;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public ApprenticeStatBean getApprenticeStat() {
        return apprenticeStat;
    }

    public List<TaskRewardRulesBean> getTaskRewardRules() {
        return taskRewardRules;
    }

    public List<ActivityMasterLevelListBean> getActivityMasterLevelList() {
        return activityMasterLevelList;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One marquee line: who, what, how much (all three non-null).
     */
    public static class MessageListBean {
        private String nickName;
        private String message;
        private String reward;

        public String getNickName() {
            return nickName;
        }

        public String getMessage() {
            return message;
        }

        public String getReward() {
            return reward;
        }
    }

    /**
     * The member's stats: the first-task line, the rank panel reached ("master_level_low" or
     * "master_level_high"), apprentices who finished a task and the income from them (yuan).
     */
    public static class ApprenticeStatBean {
        private String promoteTitle;
        private String masterLevel;
        private int validApprenticeNum;
        private String memberIncome;

        public String getPromoteTitle() {
            return promoteTitle;
        }

        public String getMasterLevel() {
            return masterLevel;
        }

        public int getValidApprenticeNum() {
            return validApprenticeNum;
        }

        public String getMemberIncome() {
            return memberIncome;
        }
    }

    /**
     * One cell of the reward rules grid.
     */
    public static class TaskRewardRulesBean {
        private String title;
        private String reward;

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }
    }

    /**
     * One rank panel: from which apprentice on it applies, the reward per apprentice (yuan) and
     * the panel's total (yuan).
     */
    public static class ActivityMasterLevelListBean {
        private int apprenticeNum;
        private String reward;
        private String offerLimit;

        public int getApprenticeNum() {
            return apprenticeNum;
        }

        public String getReward() {
            return reward;
        }

        public String getOfferLimit() {
            return offerLimit;
        }
    }

    /**
     * One task block: apprentices who finished it, the income from them, the reward per
     * apprentice (empty hides it) and one row per apprentice.
     */
    public static class ListBean {
        private String title;
        private String count;
        private String sumReward;
        private String reward;
        private String iconPath;
        private List<ItemListBean> itemList;

        public String getTitle() {
            return title;
        }

        public String getCount() {
            return count;
        }

        public String getSumReward() {
            return sumReward;
        }

        public String getReward() {
            return reward;
        }

        public String getIconPath() {
            return iconPath;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }
    }

    /**
     * One apprentice in a task block: the name, the income from them (yuan) and their progress.
     */
    public static class ItemListBean {
        private String title;
        private String reward;
        private String status;

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }
    }
}
