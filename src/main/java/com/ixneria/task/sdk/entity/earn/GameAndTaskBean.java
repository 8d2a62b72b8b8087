/*
 * Holds a list mixing games and fast tasks, each row with its display text, rewards and the
 * member's state of that task. Rewards come both as a single amount and as per-level entries in
 * vipList, and game rows add two step descriptions. All fields are read-only.
 */
package com.ixneria.task.sdk.entity.earn;

import com.ixneria.task.sdk.entity.MemberLevelReward;

import java.util.List;

/**
 * A list of games and fast tasks with the member's state of each (taskStatus "1" going,
 * "2" checking, "3" completed, "4" rejected; absent = not taken).
 */
public class GameAndTaskBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One task; taskType "1" fast task, "2" game.
     */
    public static class ListBean {
        private String taskId;
        private String taskType;
        /**
         * Per row, unlike YYTXInfo where one sense code covers the whole page.
         */
        private String senseCode;
        private String name;
        private String iconPath;
        private String description;
        private String remainDesc;
        private String playerDesc;
        private String amount;
        /**
         * Absent means not taken, so compare as "3".equals(taskStatus) to avoid dereferencing a
         * missing value.
         */
        private String taskStatus;
        /**
         * Plain strings, one per tag shown.
         */
        private List<String> tagList;
        /**
         * One reward entry per member level, held apart from the single figure in amount.
         */
        private List<MemberLevelReward> vipList;
        private TaskDescBean firstTask;
        /**
         * Same type as firstTask; each holds its own amount, separate from the row's amount.
         */
        private TaskDescBean firstPaymentTask;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getSenseCode() {
            return senseCode;
        }

        public String getName() {
            return name;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getDescription() {
            return description;
        }

        public String getRemainDesc() {
            return remainDesc;
        }

        public String getPlayerDesc() {
            return playerDesc;
        }

        public String getAmount() {
            return amount;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public List<MemberLevelReward> getVipList() {
            return vipList;
        }

        public TaskDescBean getFirstTask() {
            return firstTask;
        }

        public TaskDescBean getFirstPaymentTask() {
            return firstPaymentTask;
        }

        /**
         * A game's first (or first paying) step and its reward.
         */
        public static class TaskDescBean {
            /**
             * Text, not a number, and separate from the row's amount.
             */
            private String amount;
            private String taskDesc;

            public String getAmount() {
                return amount;
            }

            public String getTaskDesc() {
                return taskDesc;
            }
        }
    }
}
