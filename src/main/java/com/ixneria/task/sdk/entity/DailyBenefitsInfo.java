/*
 * Holds today's daily-benefit rows as one list. Each row is a read-only record: its fields have
 * getters only, and nothing in this class writes them.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * Today's daily benefits: status "0" to do, "1" done and claimable, "2" claimed; type and operater
 * tell where "to do" leads.
 */
public class DailyBenefitsInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String description;
        /**
         * reward and progressDesc are kept as display text; nothing here parses them as numbers.
         */
        private String reward;
        private String progressDesc;
        /**
         * A string code, so checks must compare with equals against "0", "1" or "2", not with ==
         * or as a number.
         */
        private String status;
        private String type;
        /**
         * Read together with type, and only matters for rows still to do.
         */
        private String operater;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getReward() {
            return reward;
        }

        public String getProgressDesc() {
            return progressDesc;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }
}
