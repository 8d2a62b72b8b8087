/*
 * Describes one game task for its detail page: display data, the app to install (name, package,
 * download URL), the member's state and the reward steps. All fields are read-only.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * A game task: the game, its download, the member's state (taskStatus "1" going, "2" checking,
 * "3" completed, "4" rejected, "" not taken) and its reward steps.
 */
public class GameDetailBean {
    private String name;
    private String iconPath;
    private String description;
    private String amount;
    private List<String> tagList;
    private String appName;
    private String packageName;
    private String downloadUrl;
    /**
     * Not taken is "" here, while GameAndTaskBean leaves the field absent; code shared between the
     * two must handle both forms.
     */
    private String taskStatus;
    /**
     * Steps in list order; each reports its own status, separate from taskStatus.
     */
    private List<SubTaskBean> subTaskList;

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public List<SubTaskBean> getSubTaskList() {
        return subTaskList;
    }

    /**
     * One reward step of the game; status "1" reached.
     */
    public static class SubTaskBean {
        private String title;
        private String reward;
        /**
         * Only "1" is defined as reached, so any other value should be treated as not yet reached.
         */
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
