package com.ixneria.task.sdk.entity;

/**
 * Event asking the earn tab to show one of its pages.
 */
public class EventEarnTab {
    private int tabIndex;

    public EventEarnTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
