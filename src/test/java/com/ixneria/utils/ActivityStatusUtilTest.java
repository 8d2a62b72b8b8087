/*
 * Takes a plain activity to the background and back, and expects the launcher AdViewActivity to be
 * started with the "from_background" extra set to true.
 */
package com.ixneria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class ActivityStatusUtilTest {

    @Test
    public void comingBackFromTheBackgroundStartsTheLauncherMarkedFromBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Robolectric's getNextStartedActivity takes the intent out of the queue. So this shows
        // the first setup starts nothing, and it leaves the later call to see only the relaunch.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Pause then stop puts the only activity in the background; restarting it is the return
        // that must start the launcher.
        controller.pause().stop();
        controller.restart().start().resume();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixneria.ywbl.app.AdViewActivity", launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("from_background", false));
    }
}
