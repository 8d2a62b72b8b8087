package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The welfare ladder: one row per level, each opened by the one before and done when both its
 * video and its task are.
 */
public class WelfareRedBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * condition "0" locked; status "0" pending, other done.
     */
    public static class ListBean {
        private String condition;
        private String description;
        private String title;
        private String videoTitle;
        private String taskTitle;
        private String status;
        private boolean taskFinish;
        private boolean videoFinish;

        public String getCondition() {
            return condition;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public String getStatus() {
            return status;
        }

        public boolean isTaskFinish() {
            return taskFinish;
        }

        public boolean isVideoFinish() {
            return videoFinish;
        }
    }
}
