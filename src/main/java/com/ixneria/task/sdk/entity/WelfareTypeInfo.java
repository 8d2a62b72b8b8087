/*
 * Pairs a welfare key with a String visibility flag; both are plain fields that may be null, and
 * the class has no logic.
 */
package com.ixneria.task.sdk.entity;

public class WelfareTypeInfo {
    private String welfareKey;
    private String isShow;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getWelfareKey() {
        return welfareKey;
    }

    public void setWelfareKey(String welfareKey) {
        this.welfareKey = welfareKey;
    }
}
