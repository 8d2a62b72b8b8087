package com.ixneria.task.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the SDK's task pages from outside them.
 */
public class HzztOpenTaskUtil {
    private static final String SIGN_ACTIVITY = "com.ixneria.task.sdk.ui.activities.HzztSignActivity";

    /**
     * Opens the sign page.
     */
    public static void openSign(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, SIGN_ACTIVITY));
    }
}
