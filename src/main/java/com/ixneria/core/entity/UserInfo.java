package com.ixneria.core.entity;

/**
 * The member the server knows this device as.
 */
public class UserInfo {
    private String appUserId;

    public String getAppUserId() {
        return appUserId;
    }
}
