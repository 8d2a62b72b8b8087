package com.ixneria.task.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixneria.task.sdk.ui.activities.HzztSignActivity;

/**
 * Opens the SDK's task pages from outside them.
 */
public class HzztOpenTaskUtil {

    /**
     * Opens the sign page.
     */
    public static void openSign(Activity activity) {
        activity.startActivity(new Intent(activity, HzztSignActivity.class));
    }
}
