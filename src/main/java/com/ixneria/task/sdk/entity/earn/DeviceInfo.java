package com.ixneria.task.sdk.entity.earn;

/**
 * One identifier of the member's game account, shown as "name：value".
 */
public class DeviceInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
