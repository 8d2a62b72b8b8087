package com.ixneria.task.sdk.init;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;

/**
 * Sets up the Kuaishou ad SDK.
 */
public class KsAdSDKInitUtil {

    public static void initSDK(Application application, String ksAppId) {
        KsAdSDK.init(application, ksAppId);
    }
}
