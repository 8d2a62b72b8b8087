/*
 * Shows banners through HzztBannerUtil in an activity built by AdScenes, then checks the container
 * and the ad SDKs' log lines. shown waits for KsAdSDK's load manager and for the scene's config to
 * be cached, calls showBanner, then drains the main looper so the ad gets placed. AdScenes.set
 * replaces a scene's config for one test, and restore undoes this after each test.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixneria.AdScenes;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.SpUtil;
import com.kwad.sdk.api.KsAdSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztBannerUtilTest {
    /**
     * A one-element array, so that activityWith can hand back the container it creates.
     */
    private final FrameLayout[] container = new FrameLayout[1];

    @After
    public void restoreScenes() {
        AdScenes.restore();
    }

    /** Shows the scene's banner once its config has arrived. */
    private HzztBannerUtil shown(String scene) throws Exception {
        // No banner is built until KsAdSDK.getLoadManager() is non-null.
        waitUntil(() -> KsAdSDK.getLoadManager() != null);
        Activity activity = AdScenes.activityWith(container);
        HzztBannerUtil util = new HzztBannerUtil(activity, container[0], scene, "time_" + scene);
        // showBanner runs only once the scene's config sits in the preferences under the scene
        // name; the date key is "time_" plus the scene.
        waitUntil(() -> SpUtil.getShareObject(activity, "hzzt_task_sdk", scene) != null);
        util.showBanner(75, 0);
        ShadowLooper.idleMainLooper();
        return util;
    }

    @Test
    public void banner01FillsTheContainerWithAPangleBannerAndDestroyFreesIt() throws Exception {
        HzztBannerUtil util = shown("banner01");
        assertEquals(1, container[0].getChildCount());
        assertTrue(AdScenes.shows(container[0], "广告"));
        // Exactly one load is logged for the configured id. destroyBanner then logs one destroy
        // and empties the container.
        assertEquals(1, AdScenes.logCount("TTAdSdk", "loadBannerExpressAd 947000001"));
        util.destroyBanner();
        assertEquals(0, container[0].getChildCount());
        assertEquals(1, AdScenes.logCount("TTAdSdk", "destroy 947000001"));
    }

    @Test
    public void banner02FillsTheContainerWithAKuaishouFeedAd96dpHigh() throws Exception {
        shown("banner02");
        assertEquals(View.VISIBLE, container[0].getVisibility());
        assertTrue(AdScenes.shows(container[0], "广告"));
        // The container's height is set to 96 dp, converted to pixels.
        assertEquals(DensityUtil.dip2px(container[0].getContext(), 96), container[0].getLayoutParams().height);
        assertEquals(1, AdScenes.logCount("KsAdSDK", "loadConfigFeedAd 5000000003"));
    }

    @Test
    public void aKuaishouNoFillHidesTheContainer() throws Exception {
        // banner02 is replaced by a single type 3 entry whose load, per the test name, finds no
        // ad.
        AdScenes.set("banner02", "[{type:3,adId:'5000000300'}]");
        shown("banner02");
        assertEquals(View.GONE, container[0].getVisibility());
        assertEquals(0, container[0].getChildCount());
    }
}
