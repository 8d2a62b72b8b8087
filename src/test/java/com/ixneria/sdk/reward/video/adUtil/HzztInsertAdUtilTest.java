/*
 * Drives HzztInsertAdUtil.showInsertAd with configured insertAd scenes and follows it through the
 * ad SDKs' log lines and what appears on the activity's content view. AdScenes.idleFor advances
 * the looper clock so that delayed steps can be timed, and AdScenes.restore resets scene configs
 * after each test. The stored sp_insert_ad_count steers which entry is used.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.view.View;

import com.ixneria.AdScenes;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztInsertAdUtilTest {
    /**
     * A fresh activity for each test; screen is its content view, which is searched for the ad's
     * text.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View screen = activity.findViewById(android.R.id.content);

    @After
    public void restoreScenes() {
        AdScenes.restore();
    }

    @Test
    public void theNextCountPicksGdtWhichShowsASecondAfterTheLoad() throws Exception {
        // A stored count of 1 is expected to select the GDT entry for this show.
        SpUtil.saveToShared(activity, "hzzt_task_sdk", "sp_insert_ad_count", 1);
        new HzztInsertAdUtil(activity).showInsertAd();
        waitUntil(() -> logged("GDTAdSdk", "loadHalfScreenAD 7000000001"));
        // Nothing is shown 900 ms after the load; the next 100 ms reach the one-second mark, at
        // which the show is logged.
        AdScenes.idleFor(900);
        assertFalse(AdScenes.shows(screen, "广告"));
        AdScenes.idleFor(100);
        assertTrue(logged("GDTAdSdk", "showHalfScreenAD 7000000001"));
        assertTrue(AdScenes.shows(screen, "广告"));
    }

    @Test
    public void failedLoadsAreRetriedThreeTimesAcrossTheNetworks() throws Exception {
        // Both entries here fail to load, so the util retries.
        AdScenes.set("insertAd", "[{type:1,adId:'946000100',adShow:1},{type:2,adId:'7000000100',adShow:1}]");
        new HzztInsertAdUtil(activity).showInsertAd();
        waitUntil(() -> logged("TTAdSdk", "loadFullScreenVideoAd 946000100"));
        // After 5 s each id has been loaded twice: the first load plus three retries make four
        // loads, split two and two, and nothing is shown.
        AdScenes.idleFor(5000);
        assertEquals(2, AdScenes.logCount("TTAdSdk", "loadFullScreenVideoAd 946000100"));
        assertEquals(2, AdScenes.logCount("GDTAdSdk", "loadHalfScreenAD 7000000100"));
        assertFalse(AdScenes.shows(screen, "广告"));
    }

    @Test
    public void adShowZeroOnTheFirstEntryTurnsInterstitialsOff() throws Exception {
        // The first entry has adShow 0.
        AdScenes.set("insertAd", "[{type:1,adId:'946000001',adShow:0},{type:2,adId:'7000000001',adShow:1}]");
        new HzztInsertAdUtil(activity).showInsertAd();
        // A later config answer: the one asked for first has arrived by then.
        final boolean[] answered = {false};
        new AdConfigUtil().getAdConfigNoCache("insertAd", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo info) {
                answered[0] = true;
            }

            @Override
            public void configFail(AdConfigInfo cached) {
            }
        });
        waitUntil(() -> answered[0]);
        // Gives the util time to act on its own answer before the looper is drained.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        AdScenes.idleFor(2000);
        // No load happened, and the count is stored as -1, which this test reads as interstitials
        // switched off.
        assertEquals(0, AdScenes.logCount("TTAdSdk", "loadFullScreenVideoAd 946000001"));
        assertEquals(-1, SpUtil.getShareInt(activity, "hzzt_task_sdk", "sp_insert_ad_count"));
    }
}
