/*
 * Passes the application, access key and access token straight to YLUIConfig.init; nothing else is
 * set or checked here.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;

import com.yilan.sdk.ui.configs.YLUIConfig;

/**
 * Sets up the YiLan short-video SDK.
 */
public class YiLanHelper {

    public static void initYLUI(Application application, String accessKey, String accessToken) {
        YLUIConfig.init(application, accessKey, accessToken);
    }
}
