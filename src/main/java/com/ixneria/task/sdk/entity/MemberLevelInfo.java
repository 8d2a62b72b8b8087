/*
 * Holds a member's level, a VIP visibility flag, the task income and four task percentages, all as
 * Strings, so callers must parse them before doing any arithmetic. Implementing Serializable lets
 * it travel in a Bundle or an Intent extra. Because the class declares no serialVersionUID, Java
 * computes one from the class's shape, so adding or renaming fields makes copies serialized
 * earlier fail to read back.
 */
package com.ixneria.task.sdk.entity;

import java.io.Serializable;

public class MemberLevelInfo  implements Serializable {
    private String memberLevel;
    /**
     * The flag is kept as text; its accepted values are not defined here, so compare it exactly
     * with what the producer sends.
     */
    private String vipIsShow;
    private String taskIncome;
    private String taskFastPercent;
    private String taskGameAddPercent;
    private String taskGameRechargePercent;
    private String taskGameRankingPercent;

    public String getVipIsShow() {
        return vipIsShow;
    }

    public void setVipIsShow(String vipIsShow) {
        this.vipIsShow = vipIsShow;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getTaskIncome() {
        return taskIncome;
    }

    public void setTaskIncome(String taskIncome) {
        this.taskIncome = taskIncome;
    }

    public String getTaskFastPercent() {
        return taskFastPercent;
    }

    public void setTaskFastPercent(String taskFastPercent) {
        this.taskFastPercent = taskFastPercent;
    }

    public String getTaskGameAddPercent() {
        return taskGameAddPercent;
    }

    public void setTaskGameAddPercent(String taskGameAddPercent) {
        this.taskGameAddPercent = taskGameAddPercent;
    }

    public String getTaskGameRechargePercent() {
        return taskGameRechargePercent;
    }

    public void setTaskGameRechargePercent(String taskGameRechargePercent) {
        this.taskGameRechargePercent = taskGameRechargePercent;
    }

    public String getTaskGameRankingPercent() {
        return taskGameRankingPercent;
    }

    public void setTaskGameRankingPercent(String taskGameRankingPercent) {
        this.taskGameRankingPercent = taskGameRankingPercent;
    }
}
