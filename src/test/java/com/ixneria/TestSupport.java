/*
 * Helpers for Robolectric tests. waitUntil polls a condition while draining the main looper, and
 * logged searches ShadowLog for an exact message under a tag.
 */
package com.ixneria;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Waits for answers that arrive on the main looper, and reads what was logged.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds; each round idles the main looper so posted callbacks run,
        // then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
