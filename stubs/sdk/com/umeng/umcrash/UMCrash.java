package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for Umeng's crash reporter: custom logs go to the device log.
 */
public class UMCrash {

    public static void generateCustomLog(String message, String type) {
        Log.i("UMCrash", type + ": " + message);
    }
}
