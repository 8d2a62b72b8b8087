package com.ixneria;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

import server.AdSlots;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the ad flows' tests share: the server's slots per scene (server.AdSlots), a screen with an
 * ad container, the clock, and the stand-ins' log.
 */
public final class AdScenes {

    private AdScenes() {
    }

    /**
     * Makes the server answer the scene with these entries (a JSON array), or have no such scene
     * (null), until restore().
     */
    public static void set(String scene, String entries) {
        AdSlots.set(scene, entries);
    }

    public static void restore() {
        AdSlots.restore();
    }

    /** A resumed activity whose screen is one ad container. */
    public static Activity activityWith(FrameLayout[] container) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        container[0] = new FrameLayout(activity);
        screen.addView(container[0], new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(screen);
        return activity;
    }

    /** Lets the ads' later events (a video ending, a splash running out) happen. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the view shows the word (itself or one of its children). */
    public static boolean shows(View view, String word) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    public static int logCount(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
