package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * The member's account identifiers in one game.
 */
public class AccountInfo {
    private List<DeviceInfo> list;

    public List<DeviceInfo> getList() {
        return list;
    }
}
