package com.ixneria.task.sdk.init;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Sets up the X5 browser core.
 */
public class X5WebViewHelper {

    public static void init(Application application) {
        QbSdk.initX5Environment(application);
    }
}
