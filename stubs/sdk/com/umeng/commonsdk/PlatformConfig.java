package com.umeng.commonsdk;

import android.util.Log;

/**
 * Stand-in for Umeng's share/sign-in platform keys: the keys are only logged.
 */
public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String secret) {
        Log.i(TAG, "weixin " + appId);
    }

    public static void setQQZone(String appId, String secret) {
        Log.i(TAG, "qq " + appId);
    }
}
