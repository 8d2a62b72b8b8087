/*
 * Bundles everything the sign page renders from one response: marquee lines, a detail URL, the
 * header rewards, the day strip, the extra rewards and today's conditions. Each list holds rows of
 * one nested read-only class, and YwsjSignInfo reuses SignExtraListBean and SignTaskListBean for
 * its own lists.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The sign page: marquee, detail link, header rewards (2 entries: today and tomorrow, 3 once
 * today is signed), the day strip, the extra rewards and today's sign conditions.
 */
public class HzztSignInfo {
    private List<String> messageList;
    private String signDetailUrl;
    private String redDesc;
    /**
     * Its size tracks the sign state, so code indexing it must handle both 2 and 3 entries; index
     * 2 exists only once today is signed.
     */
    private List<SignListBean> signList;
    private List<SignDayListBean> signDayList;
    private List<SignExtraListBean> signExtraList;
    private List<SignTaskListBean> signTaskList;

    public List<String> getMessageList() {
        return messageList;
    }

    public String getSignDetailUrl() {
        return signDetailUrl;
    }

    public String getRedDesc() {
        return redDesc;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public List<SignDayListBean> getSignDayList() {
        return signDayList;
    }

    public List<SignExtraListBean> getSignExtraList() {
        return signExtraList;
    }

    public List<SignTaskListBean> getSignTaskList() {
        return signTaskList;
    }

    public static class SignListBean {
        /**
         * Display text as sent; never parsed here.
         */
        private String reward;
        private String title;

        public String getReward() {
            return reward;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One day of the strip; status "1" signed.
     */
    public static class SignDayListBean {
        /**
         * A string, not a parsed date; no format is checked in this class.
         */
        private String createDate;
        private String reward;
        /**
         * Compared as text; only "1" is given a meaning.
         */
        private String status;

        public String getCreateDate() {
            return createDate;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * One extra reward; status "1" claimable, "2" claimed, other to do (routed by
     * activitySubKey).
     */
    public static class SignExtraListBean {
        private String title;
        private String description;
        private String numDesc;
        private String iconPath;
        /**
         * Because any value other than "1" or "2" means to do, a null or unknown status also falls
         * to the to-do path rather than being an error.
         */
        private String status;
        private String position;
        private String positionTitle;
        /**
         * The same field name appears on SignTaskListBean; both are plain strings, and nothing
         * here links the two.
         */
        private String conditionKey;
        /**
         * Only consulted on the to-do path, that is when status is neither "1" nor "2".
         */
        private String activitySubKey;
        private String rewardId;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getNumDesc() {
            return numDesc;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getStatus() {
            return status;
        }

        public String getPosition() {
            return position;
        }

        public String getPositionTitle() {
            return positionTitle;
        }

        public String getConditionKey() {
            return conditionKey;
        }

        public String getActivitySubKey() {
            return activitySubKey;
        }

        public String getRewardId() {
            return rewardId;
        }
    }

    /**
     * One sign condition of today; status "0" unfinished.
     */
    public static class SignTaskListBean {
        private String title;
        private String desc;
        private String conditionKey;
        /**
         * Only "0" is documented as unfinished, so a check for finished should test for not "0"
         * rather than assume "1".
         */
        private String status;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getConditionKey() {
            return conditionKey;
        }

        public String getStatus() {
            return status;
        }
    }
}
