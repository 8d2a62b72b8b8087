package com.iBookStar.views;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the iBookStar novel SDK's configuration: no novel service is reached.
 */
public class YmConfig {
    private static final String TAG = "YmConfig";

    public static void initNovel(Application application, String appId) {
        Log.i(TAG, "initNovel " + appId);
    }
}
