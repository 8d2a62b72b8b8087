/*
 * Runs the banner adapter through AdapterExample under AppRunner and compares the exact ordered
 * list of callbacks it reports for two slot ids. One slot is loaded, shown, clicked and closed,
 * and the other ends in a load error.
 */
package com.hz.sdk.tt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import host.AdapterExample;
import host.AppRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class TTBannerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theSdkHearsTheBannerLoadedShownClickedAndClosed() {
        // Unlike the reward video, no data-loaded event comes before the cache-loaded one.
        assertEquals(Arrays.asList("onAdLoadStart", "onAdCacheLoaded", "onBannerAdShow", "onBannerAdClicked", "onBannerAdClose"),
                AdapterExample.banner(activity, "947000001"));
    }

    @Test
    public void aNoFillReachesTheSdkAsALoadError() {
        // After the load error, no show, click or close callback may follow.
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadError 20001 没有广告"),
                AdapterExample.banner(activity, "947000100"));
    }
}
