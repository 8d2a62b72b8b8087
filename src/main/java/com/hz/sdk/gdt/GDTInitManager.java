package com.hz.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

/**
 * Sets up the GDT SDK once for the adapters of this plug-in.
 */
public class GDTInitManager {
    private static final GDTInitManager INSTANCE = new GDTInitManager();
    private boolean mInitialised;

    private GDTInitManager() {
    }

    public static GDTInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up GDT with the "app_id" of the server extra, unless done already, then calls back.
     */
    public synchronized void initSDK(Context ctx, Map<String, Object> serverExtra, OnInitCallback cb) {
        if (!mInitialised) {
            Object appId = serverExtra.get("app_id");
            if (appId == null || TextUtils.isEmpty(appId.toString())) {
                cb.onError();
                return;
            }
            GDTAdSdk.init(ctx.getApplicationContext(), appId.toString());
            mInitialised = true;
        }
        cb.onSuccess();
    }

    public interface OnInitCallback {
        void onSuccess();

        void onError();
    }
}
