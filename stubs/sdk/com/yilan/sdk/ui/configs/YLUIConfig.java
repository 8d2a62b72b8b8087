package com.yilan.sdk.ui.configs;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the YiLan short-video SDK's set-up: no video service is reached.
 */
public class YLUIConfig {

    public static void init(Application application, String accessKey, String accessToken) {
        Log.i("YLUIConfig", "init " + accessKey);
    }
}
