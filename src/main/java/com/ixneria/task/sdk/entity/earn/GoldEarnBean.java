package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * The day's gold tasks.
 */
public class GoldEarnBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One gold task: taskStatus 0 can still earn today, 1 done today; type "2" an in-app action
     * named by operater, "3"/"4" a web page whose URL is operater.
     */
    public static class ListBean {
        private String taskGoldId;
        private String name;
        private String description;
        private String iconPath;
        private String progressDesc;
        private int taskStatus;
        private String type;
        private String operater;

        public String getTaskGoldId() {
            return taskGoldId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getProgressDesc() {
            return progressDesc;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }
}
