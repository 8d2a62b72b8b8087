package com.hz.sdk.core.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the HZ ad-aggregation SDK: init answers success on the main looper.
 */
public class HZSDK {

    public static void init(Application application, final HZSDKInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
