package com.ixneria.task.sdk.init;

import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Sets up the two rewarded-video networks, Pangle and GDT.
 */
public class RewardVideoUtil {

    public static void init(Application application, String ttAppId, String gdtAppId) {
        TTAdManagerHolder.init(application, ttAppId);
        GDTAdSdk.init(application, gdtAppId);
    }
}
