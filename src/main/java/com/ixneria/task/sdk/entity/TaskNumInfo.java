/*
 * Task-count payload: a list of numb and level pairs plus a String flag for whether the
 * finished-task count is shown.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

public class TaskNumInfo {

    /**
     * The stored reference is returned as is and may be null if it was never set, so check it
     * before iterating.
     */
    private List<ListBean> list;

    /**
     * The flag is held as text rather than as a boolean, so callers compare the string.
     */
    private String isShowFinishTaskCount;

    public String getIsShowFinishTaskCount() {
        return isShowFinishTaskCount;
    }

    public void setIsShowFinishTaskCount(String isShowFinishTaskCount) {
        this.isShowFinishTaskCount = isShowFinishTaskCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String numb;
        private String level;

        public String getNumb() {
            return numb;
        }

        public void setNumb(String numb) {
            this.numb = numb;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
