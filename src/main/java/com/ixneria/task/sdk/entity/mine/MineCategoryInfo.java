package com.ixneria.task.sdk.entity.mine;

import java.util.List;

/**
 * The mine page's category lists. A row leads where its type and operater say (as
 * CommonOperateUtil.handleOperate takes them; type "1" stays put, operater "wechat" binds WeChat).
 */
public class MineCategoryInfo {
    private List<TopListBean> topList;
    private List<CenterListBean> centerList;
    private List<BottemListBean> bottemList;

    public List<TopListBean> getTopList() {
        return topList;
    }

    public List<CenterListBean> getCenterList() {
        return centerList;
    }

    public List<BottemListBean> getBottemList() {
        return bottemList;
    }

    /**
     * One row of the top grid.
     */
    public static class TopListBean {
        private String iconPath;
        private String title;
        private String description;
        private String type;
        private String operater;
        private String position;
        private String positionTitle;
        private String conditionKey;

        public String getIconPath() {
            return iconPath;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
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
    }

    /**
     * One row of the middle list; bindStatus 0 can still be done, 1 is done.
     */
    public static class CenterListBean extends TopListBean {
        private int bindStatus;

        public int getBindStatus() {
            return bindStatus;
        }
    }

    /**
     * One row of the bottom list, as in the middle one.
     */
    public static class BottemListBean extends CenterListBean {
    }
}
