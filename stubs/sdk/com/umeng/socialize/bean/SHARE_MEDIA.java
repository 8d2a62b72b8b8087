package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share/sign-in platform constants: the two platforms the app uses, each
 * with the name shown to the user.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    QQ("QQ");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
