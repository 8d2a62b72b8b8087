package com.hz.sdk.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Map;

/**
 * Sets up the Pangle SDK once for the adapters of this plug-in.
 */
public class TTInitManager {
    private static final TTInitManager INSTANCE = new TTInitManager();
    private boolean mInitialised;

    private TTInitManager() {
    }

    public static TTInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up Pangle with the "app_id" of the params, unless done already, then calls back.
     */
    public synchronized void initSDK(Context ctx, Map<String, Object> params, InitCallback cb) {
        if (!mInitialised) {
            TTAdSdk.init(ctx.getApplicationContext(), String.valueOf(params.get("app_id")));
            mInitialised = true;
        }
        cb.onFinish();
    }

    public interface InitCallback {
        void onFinish();
    }
}
