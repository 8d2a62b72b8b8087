package com.ixneria.task.sdk;

/**
 * The member as the withdraw page shows it: nickname and balance (yuan).
 */
public class MemberInfo {
    private String nickName;
    private String amount;

    public String getNickName() {
        return nickName;
    }

    public String getAmount() {
        return amount;
    }
}
