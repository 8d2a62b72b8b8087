package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kuaishou ad SDK's entry point: no ad network is reached.
 */
public class KsAdSDK {

    public static void init(Context context, String appId) {
        Log.i("KsAdSDK", "init " + appId);
    }
}
