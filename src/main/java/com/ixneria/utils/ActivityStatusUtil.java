/*
 * Counts started activities in one shared field: each onActivityStarted adds one and each
 * onActivityStopped subtracts one. When the count drops to 0 outside a configuration change, the
 * app is marked as in the background. The next start that brings the count back to 1 clears the
 * mark and, unless the starting activity is itself the launcher, starts the launch intent with
 * from_background set.
 */
package com.ixneria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Watches the activities' life-cycle. When the app comes back from the background it starts the
 * launcher with the extra from_background=true, so the splash is shown again.
 */
public class ActivityStatusUtil {
    private int mStartedCount;
    private boolean mInBackground;

    public void initActivityLifecycle(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
                // Example: A is started (count 1); home is pressed and A stops (count 0, marked
                // background); A restarts, so the count is 1 with the mark set, and the launcher
                // is started over A.
                if (mStartedCount == 1 && mInBackground) {
                    mInBackground = false;
                    Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                    // If the launcher activity itself is the one starting, no second copy is
                    // launched, but the mark is still cleared above.
                    if (launcher != null && !activity.getComponentName().equals(launcher.getComponent())) {
                        launcher.putExtra("from_background", true);
                        activity.startActivity(launcher);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
                // On rotation the stopped activity is recreated at once, so a count of 0 with
                // isChangingConfigurations true is not treated as going to the background.
                if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
                    mInBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
