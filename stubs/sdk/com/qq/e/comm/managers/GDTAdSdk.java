package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GDT (Tencent Ads) SDK's entry point: no ad network is reached.
 */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "init " + appId);
    }
}
