package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share/sign-in platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN("weixin"),
    QQ("qq");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
