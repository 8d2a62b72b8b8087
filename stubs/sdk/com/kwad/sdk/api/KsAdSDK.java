package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kuaishou ad SDK's entry point: no ad network is reached. The load manager
 * exists once the SDK is set up.
 */
public class KsAdSDK {
    private static KsLoadManager sLoadManager;

    public static void init(Context context, String appId) {
        Log.i("KsAdSDK", "init " + appId);
        sLoadManager = new StandInLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
