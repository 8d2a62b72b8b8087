package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * The pages of the earn tab in their order: type "1" fast tasks, "2" games, "3" gold tasks.
 */
public class EarnSortInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One page: its kind and its tab title.
     */
    public static class ListBean {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
