/*
 * Data holder for third-party app ids and keys, filled by Gson from JSON. With only getters, every
 * value comes from deserialisation, and a key missing from the JSON leaves its field null.
 * HzztSdkHelper saves and loads it as one JSON string.
 */
package com.ixneria.core.entity;

/**
 * The third-party SDK ids of the app, from the bundled config.
 */
public class HzztSdkConfigInfo {
    private String weixinAppId;
    private String weixinSecretKey;
    private String qqAppId;
    private String qqSecretKey;
    private String yiAccessKey;
    private String yiAccessToken;
    private String ttAppId;
    private String gdtAppId;
    private String ksAppId;
    private String ymAppId;

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinSecretKey() {
        return weixinSecretKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqSecretKey() {
        return qqSecretKey;
    }

    public String getYiAccessKey() {
        return yiAccessKey;
    }

    public String getYiAccessToken() {
        return yiAccessToken;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getYmAppId() {
        return ymAppId;
    }
}
