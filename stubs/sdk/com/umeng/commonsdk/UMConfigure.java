package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's common SDK configuration: no analytics service is reached; set-up calls are
 * only logged. This device has no OAID, so getOaid answers "" (posted to the main looper).
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init channel=" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        Log.i(TAG, "getOaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid("");
            }
        });
    }
}
