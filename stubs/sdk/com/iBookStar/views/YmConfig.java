package com.iBookStar.views;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the iBookStar novel SDK's configuration: no novel service is reached; the reader
 * is the plain {@link YmReaderActivity}.
 */
public class YmConfig {
    private static final String TAG = "YmConfig";
    private static Application sApplication;
    private static String sOutUserId;
    private static int sTitleBarBg;
    private static int sTitleBarFg;

    public static void initNovel(Application application, String appId) {
        Log.i(TAG, "initNovel " + appId);
        sApplication = application;
    }

    public static void setOutUserId(String outUserId) {
        sOutUserId = outUserId;
    }

    public static void setTitleBarColors(int background, int foreground) {
        sTitleBarBg = background;
        sTitleBarFg = foreground;
    }

    /**
     * Opens the reader for the user set by setOutUserId; may be called on any thread.
     */
    public static void openReader() {
        Log.i(TAG, "openReader " + sOutUserId);
        final Intent intent = new Intent(sApplication, YmReaderActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(YmReaderActivity.EXTRA_USER, sOutUserId)
                .putExtra(YmReaderActivity.EXTRA_BG, sTitleBarBg)
                .putExtra(YmReaderActivity.EXTRA_FG, sTitleBarFg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sApplication.startActivity(intent);
            }
        });
    }
}
