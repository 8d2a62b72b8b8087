package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * The kinds of fast task; typeId "0" (built by the client) stands for all of them.
 */
public class TaskFastTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One kind; select is the client's own mark of the shown kind.
     */
    public static class ListBean implements Serializable {
        private String typeId;
        private String name;
        private boolean select;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
