package com.ixneria.task.sdk.entity;

import java.io.Serializable;

/**
 * Event asking the main screen to switch its bottom tab (and, for type "1", a page of the earn
 * tab).
 */
public class EventMainTab implements Serializable {
    private int tabIndex;
    private int subIndex;
    private String type;

    public EventMainTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public EventMainTab(int tabIndex, int subIndex, String type) {
        this.tabIndex = tabIndex;
        this.subIndex = subIndex;
        this.type = type;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public String getType() {
        return type;
    }
}
