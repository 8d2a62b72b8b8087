/*
 * Wraps android.util.Log so that error, info and debug lines are written only after
 * setDebug(true); until then every call does nothing.
 */
package com.ixneria.core.utils;

import android.util.Log;

/**
 * Log wrapper that writes only while the SDK is in debug mode.
 */
public class L {
    private static final String DEFAULT_TAG = "hzzt";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            // String.valueOf writes a null message as the text "null" instead of handing null to
            // Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
