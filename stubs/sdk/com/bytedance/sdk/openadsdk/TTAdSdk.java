package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pangle ad SDK's entry point: no ad network is reached.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new StandInNative(null);

    public static void init(Context context, String appId) {
        Log.i("TTAdSdk", "init " + appId);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
