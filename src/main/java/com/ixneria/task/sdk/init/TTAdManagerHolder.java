package com.ixneria.task.sdk.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle SDK set-up.
 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }

    /**
     * The Pangle manager that ad requests are made through.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
