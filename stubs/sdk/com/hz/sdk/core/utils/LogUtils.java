package com.hz.sdk.core.utils;

import android.util.Log;

/**
 * Stand-in for the HZ ad SDK's log helper: writes to android.util.Log under the tag "HzSdk".
 */
public class LogUtils {
    private static final String TAG = "HzSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable throwable) {
        Log.i(TAG, msg, throwable);
    }
}
