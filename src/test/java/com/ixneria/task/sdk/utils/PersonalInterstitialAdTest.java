/*
 * Checks the timing of the interstitial from PersonalInterstitialAd. After loadAd with a slot id,
 * the test waits until TTAdSdk logs the full-screen video request. It then steps the clock to show
 * that the ad label appears between 900 and 1000 ms after that request and is gone again 2000 ms
 * later.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.view.View;

import com.ixneria.AdScenes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class PersonalInterstitialAdTest {

    @Test
    public void theInsertAdInterstitialCoversTheScreenASecondAfterItLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        PersonalInterstitialAd.getInstance().loadAd(activity, "386096");
        // Waiting on the log makes the clock steps below count from the request, not from the
        // loadAd call.
        waitUntil(() -> logged("TTAdSdk", "loadFullScreenVideoAd 946000001"));
        AdScenes.idleFor(900);
        // At 900 ms the ad must not show yet; the 100 ms step that follows is the one that brings
        // it up.
        assertFalse(AdScenes.shows(screen, "广告"));
        AdScenes.idleFor(100);
        assertTrue(AdScenes.shows(screen, "广告"));
        AdScenes.idleFor(2000);
        assertFalse(AdScenes.shows(screen, "广告"));
    }
}
