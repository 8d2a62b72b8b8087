package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent X5 browser core's set-up: the platform WebView does the work, so there
 * is no core to load.
 */
public class QbSdk {

    public static void initX5Environment(Context context) {
        Log.i("QbSdk", "initX5Environment");
    }
}
