/*
 * Carries the home page's two grids as read-only data: a list of earning categories and a list of
 * activities, where each activity can also carry its own ranking rows. Both entry types share the
 * tap fields position, positionTitle and conditionKey, the three values HzztOnClickListener's
 * setters take for a report, plus type and operater naming the destination. Only earning entries
 * have a title, and only activities have a rankList.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * The home page's grids: the earning categories and the activities (with their ranking).
 * Each entry names where a tap leads (type, operater) and how it is reported.
 */
public class HzztEarnAndActInfo {
    /**
     * No getter copies or wraps these lists, so callers see the stored lists themselves and any
     * change they make stays in this object.
     */
    private List<TaskCatListBean> taskCatList;
    private List<ActivityCatListBean> activityCatList;

    public List<TaskCatListBean> getTaskCatList() {
        return taskCatList;
    }

    public List<ActivityCatListBean> getActivityCatList() {
        return activityCatList;
    }

    /**
     * One earning category: icon and title for the cell, and the remaining fields for routing and
     * reporting the tap.
     */
    public static class TaskCatListBean {
        private String iconPath;
        private String title;
        private String position;
        private String positionTitle;
        private String conditionKey;
        private String type;
        private String operater;

        public String getIconPath() {
            return iconPath;
        }

        public String getTitle() {
            return title;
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

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }

    /**
     * One activity cell. It has no title field, only an icon, and adds its own ranking list to the
     * shared tap fields.
     */
    public static class ActivityCatListBean {
        private String iconPath;
        private String position;
        private String positionTitle;
        private String conditionKey;
        private String type;
        private String operater;
        private List<RankListBean> rankList;

        public String getIconPath() {
            return iconPath;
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

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }

        /**
         * Each activity keeps a separate ranking, so these rows belong to this activity alone.
         */
        public List<RankListBean> getRankList() {
            return rankList;
        }

        /**
         * One row of the ranking; content and rewardDesc are HTML.
         */
        public static class RankListBean {
            private String avatar;
            private String content;
            private String rewardDesc;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getRewardDesc() {
                return rewardDesc;
            }
        }
    }
}
