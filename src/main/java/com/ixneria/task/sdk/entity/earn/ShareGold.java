package com.ixneria.task.sdk.entity.earn;

/**
 * Gold credited for a share.
 */
public class ShareGold {
    private int gold;

    public int getGold() {
        return gold;
    }
}
