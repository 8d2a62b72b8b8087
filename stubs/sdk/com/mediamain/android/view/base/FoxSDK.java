package com.mediamain.android.view.base;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the FoxSDK (TuiA) promotion SDK: no ad service is reached.
 */
public class FoxSDK {

    public static void init(Application application) {
        Log.i("FoxSDK", "init");
    }
}
