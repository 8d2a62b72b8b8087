package com.ixneria.task.sdk.entity.home;

/**
 * The QQ group's key and whether the member joined it ("1").
 */
public class JoinQQGroupInfo {
    private String qqKey;
    private String isAdd;

    public String getQqKey() {
        return qqKey;
    }

    public String getIsAdd() {
        return isAdd;
    }
}
