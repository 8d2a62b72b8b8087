package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * The kinds of game task.
 */
public class TaskGameTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One kind, shown by its image when it has one; select is the client's own mark of the shown
     * kind.
     */
    public static class ListBean implements Serializable {
        private int gameTypeId;
        private String typeName;
        private String imgPath;
        private boolean select;

        public int getGameTypeId() {
            return gameTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getImgPath() {
            return imgPath;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
