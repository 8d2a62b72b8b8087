package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's common SDK configuration: no analytics service is reached; set-up calls are
 * only logged.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init channel=" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }
}
