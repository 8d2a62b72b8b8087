/*
 * Holds the home header's data as read-only fields: the balance as a string and a list of entries.
 * Each entry has a title and icon, the position, positionTitle and conditionKey used when a tap is
 * reported, and the type and operater that say where the tap leads.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * The home header: the member's balance (yuan) and its entries.
 */
public class HzztHomeHeaderConfig {
    /**
     * Kept as a string, so any formatting is left to the caller.
     */
    private String amount;
    private List<ListBean> list;

    public String getAmount() {
        return amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String iconPath;
        private String position;
        private String positionTitle;
        private String conditionKey;
        private String type;
        private String operater;

        public String getTitle() {
            return title;
        }

        public String getIconPath() {
            return iconPath;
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

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }
}
