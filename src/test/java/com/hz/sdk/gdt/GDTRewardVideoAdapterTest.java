/*
 * Runs the reward-video adapter through AdapterExample under AppRunner and compares the exact
 * ordered list of callbacks it reports for two slot ids. One slot plays through to the close and
 * the other ends in a load error.
 */
package com.hz.sdk.gdt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import host.AdapterExample;
import host.AppRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class GDTRewardVideoAdapterTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theSdkHearsTheLoadThenTheRewardedPlayThroughToTheClose() {
        assertEquals(Arrays.asList("onAdLoadStart", "onAdDataLoaded", "onAdCacheLoaded", "onRewardedVideoAdPlayStart",
                "onReward", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed"),
                AdapterExample.rewardVideo(activity, "6000000001"));
    }

    @Test
    public void aNoFillReachesTheSdkAsALoadError() {
        // The list stops after the error, so no cache, play or close callback may follow it.
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadError 5004 没有广告"),
                AdapterExample.rewardVideo(activity, "6000000100"));
    }
}
