/*
 * Holds the server's list of recommended games, each with a task-game id, sense code, icon path
 * and name. The fields are read through getters only; nothing here fills or checks them.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * Other games recommended on a game's page.
 */
public class RecGameBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String taskGameId;
        private String senseCode;
        private String iconPath;
        private String name;

        public String getTaskGameId() {
            return taskGameId;
        }

        public String getSenseCode() {
            return senseCode;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getName() {
            return name;
        }
    }
}
