/*
 * Holds a log tag and a static initialization hook that takes the Application.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;

public class HzztLetoHelper {
    private static String TAG = "HzztLetoHelper";

    public static void initLeto(Application application) {
    }

}
