/*
 * Holds the detail of one task as a Serializable object tree: a main TaskFastBean, one
 * TaskFastSubBean, a list of step beans, a list of sub-list beans, plus expiry, display and key
 * fields on the outer class. Every class here only stores and returns values through getter and
 * setter pairs; no method validates, converts or computes anything. Each nested class also
 * implements Serializable, so Java serialization of the whole tree works as long as the
 * MemberLevelReward objects in vipList are serializable. Reference fields stay null and numeric
 * fields stay 0 until set, so readers must handle null strings and lists.
 */
package com.ixneria.task.sdk.entity.earn;

import com.ixneria.task.sdk.entity.MemberLevelReward;

import java.io.Serializable;
import java.util.List;

/**
 * The outer bean has no logic of its own. The ids repeated across its nested beans, taskFastId and
 * taskFastSubId, are stored separately, and nothing here checks that they agree.
 */
public class TaskDetailBean implements Serializable {
    /**
     * taskFast and taskFastSub are single objects, not lists, and stay null until their setters
     * are called.
     */
    private TaskFastBean taskFast;
    private TaskFastSubBean taskFastSub;
    /**
     * Kept as an int rather than a boolean, so any value is accepted, and an unset field reads 0,
     * the same as an explicit 0.
     */
    private int canExpire;
    /**
     * Stored as given with no link to canExpire; both read 0 when never set.
     */
    private long expireTime;
    /**
     * Both lists are kept by reference: the setter stores the caller's list and the getter returns
     * that same object, so a change made through either one is seen by both.
     */
    private List<TaskFastStepListBean> taskFastStepList;
    private List<TaskFastSubListBean> taskFastSubList;
    /**
     * Held as a String rather than a boolean, so it keeps whatever text it was set to and callers
     * compare it themselves; it is null when never set.
     */
    private String isShowDailyBenefits;

    public String getWelfareKey() {
        return welfareKey;
    }

    public void setWelfareKey(String welfareKey) {
        this.welfareKey = welfareKey;
    }

    /**
     * Declared after its accessors; the position of a field has no effect on how the accessors
     * behave.
     */
    private String welfareKey;

    public String getIsShowDailyBenefits() {
        return isShowDailyBenefits;
    }

    public void setIsShowDailyBenefits(String isShowDailyBenefits) {
        this.isShowDailyBenefits = isShowDailyBenefits;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public TaskFastBean getTaskFast() {
        return taskFast;
    }

    public void setTaskFast(TaskFastBean taskFast) {
        this.taskFast = taskFast;
    }

    public TaskFastSubBean getTaskFastSub() {
        return taskFastSub;
    }

    public void setTaskFastSub(TaskFastSubBean taskFastSub) {
        this.taskFastSub = taskFastSub;
    }

    public int getCanExpire() {
        return canExpire;
    }

    public void setCanExpire(int canExpire) {
        this.canExpire = canExpire;
    }

    public List<TaskFastStepListBean> getTaskFastStepList() {
        return taskFastStepList;
    }

    public void setTaskFastStepList(List<TaskFastStepListBean> taskFastStepList) {
        this.taskFastStepList = taskFastStepList;
    }

    public List<TaskFastSubListBean> getTaskFastSubList() {
        return taskFastSubList;
    }

    public void setTaskFastSubList(List<TaskFastSubListBean> taskFastSubList) {
        this.taskFastSubList = taskFastSubList;
    }

    /**
     * Main task record. Amounts such as reward are Strings, while flags such as needNewMember and
     * alreadyDonePackage are ints, so no numeric parsing or range checks happen here.
     */
    public static class TaskFastBean  implements Serializable{
        private String description;
        private String unit;
        private String reward;
        private int memberTaskFastType;
        /**
         * taskFastId is an int here, the same type used in TaskFastSubBean and
         * TaskFastStepListBean.
         */
        private int taskFastId;
        private String content;
        private int needNewMember;
        /**
         * checkTime and taskCountdown are plain ints with no unit or lower bound enforced, so a
         * negative value is stored unchanged.
         */
        private int checkTime;
        private int taskCountdown;
        private String changeAppPath;
        private int alreadyDonePackage;
        private String name;
        private String taskMark;
        /**
         * packageName, changeAppPath and iconPath are kept as raw Strings; nothing here checks
         * that they are present or well formed.
         */
        private String packageName;
        private String iconPath;
        private String cornerMark;
        private String taskLevel;
        /**
         * tagList and vipList start as null, not as empty lists, so a bean whose setters were
         * never called returns null from these getters.
         */
        private List<String> tagList;
        private String failureCause;
        private List<MemberLevelReward> vipList;

        public List<MemberLevelReward> getVipList() {
            return vipList;
        }

        /**
         * Stores the given list reference, so later edits to the caller's list show up in this
         * bean.
         */
        public void setVipList(List<MemberLevelReward> vipList) {
            this.vipList = vipList;
        }

        public String getFailureCause() {
            return failureCause;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        public String getTaskLevel() {
            return taskLevel;
        }

        public void setTaskLevel(String taskLevel) {
            this.taskLevel = taskLevel;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getMemberTaskFastType() {
            return memberTaskFastType;
        }

        public void setMemberTaskFastType(int memberTaskFastType) {
            this.memberTaskFastType = memberTaskFastType;
        }

        public int getTaskCountdown() {
            return taskCountdown;
        }

        public void setTaskCountdown(int taskCountdown) {
            this.taskCountdown = taskCountdown;
        }

        public String getChangeAppPath() {
            return changeAppPath;
        }

        public void setChangeAppPath(String changeAppPath) {
            this.changeAppPath = changeAppPath;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNeedNewMember() {
            return needNewMember;
        }

        public void setNeedNewMember(int needNewMember) {
            this.needNewMember = needNewMember;
        }

        public int getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(int checkTime) {
            this.checkTime = checkTime;
        }

        public int getAlreadyDonePackage() {
            return alreadyDonePackage;
        }

        public void setAlreadyDonePackage(int alreadyDonePackage) {
            this.alreadyDonePackage = alreadyDonePackage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTaskMark() {
            return taskMark;
        }

        public void setTaskMark(String taskMark) {
            this.taskMark = taskMark;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }
    }


    /**
     * Single sub record kept beside TaskFastBean. Its id is a String while taskFastId is an int,
     * so the two kinds of id cannot be compared directly.
     */
    public static class TaskFastSubBean implements Serializable{

        /**
         * page and rows are stored as plain ints with no check that they are positive.
         */
        private int page;
        private int orderNum;
        private String id;
        private String reward;
        private int taskFastId;
        /**
         * price is a double, so a decimal amount such as 0.1 is held as the nearest binary value,
         * while reward stays text exactly as set.
         */
        private double price;
        private String content;
        private int rows;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }
    }

    /**
     * One entry of taskFastStepList. It stores both taskFastId and taskFastSubId, but matching a
     * step to TaskFastBean or TaskFastSubBean by these ids is left to callers.
     */
    public static class TaskFastStepListBean implements Serializable{

        private String content;
        private String url;
        private int taskFastId;
        private String imgPath;
        /**
         * num is an int that nothing here sorts by, so the order of steps is the order of the
         * stored list.
         */
        private int num;
        private String qrcode;
        private int taskFastSubId;
        /**
         * isUploadText and isUploadImg are int flags, not booleans, so any int is accepted and an
         * unset field reads 0.
         */
        private int isUploadText;
        private String exampleImgPath;
        private String stepDesc;
        /**
         * taskFastStepId is a String while taskFastSubId is an int, so the id types differ within
         * the same bean.
         */
        private String taskFastStepId;
        private int isUploadImg;
        /**
         * selectImagePath is a separate String from exampleImgPath and imgPath; setting one never
         * changes the others.
         */
        private String selectImagePath;

        public String getSelectImagePath() {
            return selectImagePath;
        }

        public void setSelectImagePath(String selectImagePath) {
            this.selectImagePath = selectImagePath;
        }

        public int getIsUploadImg() {
            return isUploadImg;
        }

        public void setIsUploadImg(int isUploadImg) {
            this.isUploadImg = isUploadImg;
        }

        public String getTaskFastStepId() {
            return taskFastStepId;
        }

        public void setTaskFastStepId(String taskFastStepId) {
            this.taskFastStepId = taskFastStepId;
        }

        public String getStepDesc() {
            return stepDesc;
        }

        public void setStepDesc(String stepDesc) {
            this.stepDesc = stepDesc;
        }

        public String getExampleImgPath() {
            return exampleImgPath;
        }

        public void setExampleImgPath(String exampleImgPath) {
            this.exampleImgPath = exampleImgPath;
        }

        public int getIsUploadText() {
            return isUploadText;
        }

        public void setIsUploadText(int isUploadText) {
            this.isUploadText = isUploadText;
        }

        public int getTaskFastSubId() {
            return taskFastSubId;
        }

        public void setTaskFastSubId(int taskFastSubId) {
            this.taskFastSubId = taskFastSubId;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One entry of taskFastSubList. Like TaskFastBean, it pairs a text reward and unit with an int
     * memberTaskFastType, and there is no cross-check between the two classes.
     */
    public static class TaskFastSubListBean implements Serializable{

        private String unit;
        private int memberTaskFastType;
        /**
         * days and useTime are ints with no unit or range enforced here, so zero and negative
         * values are stored unchanged.
         */
        private int days;
        private String content;
        private String reward;
        private int useTime;
        /**
         * isShow is an int flag, not a boolean; callers decide which values mean shown, and an
         * unset bean reads 0.
         */
        private int isShow;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getMemberTaskFastType() {
            return memberTaskFastType;
        }

        public void setMemberTaskFastType(int memberTaskFastType) {
            this.memberTaskFastType = memberTaskFastType;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

}
