package com.umeng.socialize;

/**
 * Stand-in for Umeng's sign-in options; the stand-in signs in the same way whatever is set.
 */
public class UMShareConfig {

    public UMShareConfig() {
    }

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
