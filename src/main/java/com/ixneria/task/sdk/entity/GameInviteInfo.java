/*
 * Data holder for the invite-screen result that IGameInviteView.apprenticeInfo receives; it has no
 * logic, only fields with getters and setters. Counts, sums and the upper limit are kept as
 * Strings, so any numeric use must parse them and handle null or non-numeric text. Nested ListBean
 * rows carry a title with two explanation lines, and TitleMapInfo groups the rule and share texts.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

public class GameInviteInfo {
    /**
     * Kept as text, not as a number; it stays null until it is set.
     */
    private String invitedCount;
    private String rewardSum;
    private String invitedTitle;
    private String rewardTitle;
    private String upperLimit;
    /**
     * Typed with InviteInfo's nested ApprenticeStatBean, so changing that class changes this
     * payload's shape too.
     */
    private InviteInfo.ApprenticeStatBean apprenticeStat;
    private TitleMapInfo titleMap;
    /**
     * The getter and setter pass this List reference through unchanged, so callers share the same
     * list and may modify it; it is null until it is set.
     */
    private List<ListBean> list;

    public String getInvitedCount() {
        return invitedCount;
    }

    public void setInvitedCount(String invitedCount) {
        this.invitedCount = invitedCount;
    }

    public String getRewardSum() {
        return rewardSum;
    }

    public void setRewardSum(String rewardSum) {
        this.rewardSum = rewardSum;
    }

    public String getInvitedTitle() {
        return invitedTitle;
    }

    public void setInvitedTitle(String invitedTitle) {
        this.invitedTitle = invitedTitle;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public InviteInfo.ApprenticeStatBean getApprenticeStat() {
        return apprenticeStat;
    }

    public void setApprenticeStat(InviteInfo.ApprenticeStatBean apprenticeStat) {
        this.apprenticeStat = apprenticeStat;
    }

    public TitleMapInfo getTitleMap() {
        return titleMap;
    }

    public void setTitleMap(TitleMapInfo titleMap) {
        this.titleMap = titleMap;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * One explanatory row: a title plus two lines of explanation text, each a String that may be
     * null.
     */
    public static class ListBean {
        private String title;
        private String explainOne;
        private String explainTwo;

        public String getExplainTwo() {
            return explainTwo;
        }

        public void setExplainTwo(String explainTwo) {
            this.explainTwo = explainTwo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExplainOne() {
            return explainOne;
        }

        public void setExplainOne(String explainOne) {
            this.explainOne = explainOne;
        }
    }


    /**
     * Rule and share texts for the invite screen; efficientInvitation is a list of plain strings
     * that its getter returns as the stored reference.
     */
    public static class TitleMapInfo {
        private String ruleShareTitle;
        private String rewardRule;
        private List<String> efficientInvitation;

        public String getRuleShareTitle() {
            return ruleShareTitle;
        }

        public void setRuleShareTitle(String ruleShareTitle) {
            this.ruleShareTitle = ruleShareTitle;
        }

        public String getRewardRule() {
            return rewardRule;
        }

        public void setRewardRule(String rewardRule) {
            this.rewardRule = rewardRule;
        }

        public List<String> getEfficientInvitation() {
            return efficientInvitation;
        }

        public void setEfficientInvitation(List<String> efficientInvitation) {
            this.efficientInvitation = efficientInvitation;
        }
    }
}
