package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * A recommended task, or the answer to a withdraw amount: the popup type ("1" sign, "2" one-yuan
 * withdraw, "3" five-yuan withdraw, "4"/"5" task recommendation, "6" one-yuan page task), its
 * status ("2" allowed, "3" limit reached) and the task it points at.
 */
public class RecTaskInfo {
    private String poupType;
    private String status;
    private String taskType;
    private String taskId;
    private String taskName;
    private String taskImg;
    private String taskDesc;
    private String senseCode;
    private List<MemberLevelReward> vipList;
    private String reward;

    public RecTaskInfo(String poupType, String taskType, String taskId, String taskName,
                       String taskImg, String taskDesc, String senseCode,
                       List<MemberLevelReward> vipList, String reward, int taskNum) {
        this.poupType = poupType;
        this.taskType = taskType;
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskImg = taskImg;
        this.taskDesc = taskDesc;
        this.senseCode = senseCode;
        this.vipList = vipList;
        this.reward = reward;
    }

    public String getPoupType() {
        return poupType;
    }

    public String getStatus() {
        return status;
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

    public String getSenseCode() {
        return senseCode;
    }

    public List<MemberLevelReward> getVipList() {
        return vipList;
    }

    public String getReward() {
        return reward;
    }
}
