/*
 * Carries the one-yuan withdraw page's data: a count of tasks left, the WeChat binding code, one
 * sense code, the offered tasks and the marquee lines. All fields are read-only, and the task rows
 * keep their state as string codes.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The one-yuan withdraw page: tasks still to do (taskNum), WeChat binding (200043 = not bound),
 * the offered tasks and the recent withdrawals for the marquee.
 */
public class YYTXInfo {
    /**
     * An int count, so zero means no tasks remain.
     */
    private int taskNum;
    /**
     * Same 200043 code as WithDrawInfo.bindWeChat; check the exact value.
     */
    private int bindWeChat;
    /**
     * One sense code for the whole page, unlike GameAndTaskBean where each row carries its own.
     */
    private String senseCode;
    private List<TaskListBean> taskList;
    private List<MessageListBean> messageList;

    public int getTaskNum() {
        return taskNum;
    }

    public int getBindWeChat() {
        return bindWeChat;
    }

    public String getSenseCode() {
        return senseCode;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    /**
     * One offered task: taskStatus "1" done, "2" doable; taskType "1" fast task, "2" game.
     */
    public static class TaskListBean {
        /**
         * Only "1" and "2" are named; any other value matches neither, so code must not read "not
         * 1" as doable.
         */
        private String taskStatus;
        /**
         * Same "1"/"2" codes as GameAndTaskBean.ListBean.taskType.
         */
        private String taskType;
        private String taskId;
        private String taskName;
        private String taskImg;
        private String taskDesc;

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskImg() {
            return taskImg;
        }

        public String getTaskDesc() {
            return taskDesc;
        }
    }

    /**
     * A separate copy of WithDrawInfo.MessageListBean's three fields; the two types share no
     * parent.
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
}
