/*
 * Tests that HzztRewardVideoUtil loads a rewarded video for a new screen, chooses which ad network
 * to use, and retries a failed show. Each test first calls loaded, which waits for the ad SDK,
 * builds an activity, asks getInstance, waits for the expected load log line and attaches a
 * listener that appends to events. It then calls played, which shows the ad and advances AdScenes
 * by 3000 ms. Assertions compare the recorded callbacks with AdScenes log counts per tag.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.content.Context;

import com.ixneria.AdScenes;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.SpUtil;
import com.kwad.sdk.api.KsAdSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class HzztRewardVideoUtilTest {
    /**
     * Holds the listener's callbacks in the order they arrive. JUnit makes a new test instance for
     * each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void restoreScenes() {
        // Runs after every test, so a scene one test installs with AdScenes.set is undone before
        // the next test.
        AdScenes.restore();
    }

    /** Loads the incentive_video ads for a new screen and waits until the given load was asked. */
    private HzztRewardVideoUtil loaded(String tag, String load) throws Exception {
        // The util is only requested once KsAdSDK.getLoadManager() is non-null, which means the
        // SDK setup has finished.
        waitUntil(() -> KsAdSDK.getLoadManager() != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HzztRewardVideoUtil util = HzztRewardVideoUtil.getInstance(activity);
        // The awaited line names the network and the ad id (for example "loadRewardVideoAd
        // 945000001" under "TTAdSdk"). This proves which entry was chosen before anything is
        // shown.
        waitUntil(() -> logged(tag, load));
        // Runs the main-looper tasks that the load posted before the listener is attached.
        ShadowLooper.idleMainLooper();
        return util.setRewardVideoAdListener(new HzztVideoRewardListener() {
            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onRewardVideoClose() {
                events.add("close");
            }
        });
    }

    private void played(HzztRewardVideoUtil util) {
        util.showAd();
        // Advances AdScenes by 3000 ms so the shown ad's reward and close callbacks can arrive.
        AdScenes.idleFor(3000);
    }

    @Test
    public void theRewardReachesTheScreenThenTheClose() throws Exception {
        HzztRewardVideoUtil util = loaded("TTAdSdk", "loadRewardVideoAd 945000001");
        played(util);
        assertEquals(Arrays.asList("reward", "close"), events);
        assertEquals(1, AdScenes.logCount("TTAdSdk", "showRewardVideoAd 945000001"));
    }

    @Test
    public void theStoredCounterPicksTheNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A stored counter of 5 makes the load go to KsAdSDK, and after one play the counter reads
        // 6.
        SpUtil.saveToShared(context, "hzzt_task_sdk", "sp_reward_video_type", 5);
        HzztRewardVideoUtil util = loaded("KsAdSDK", "loadRewardVideoAd 5000000002");
        played(util);
        assertEquals(Arrays.asList("reward", "close"), events);
        assertEquals(1, AdScenes.logCount("KsAdSDK", "showRewardVideoAd 5000000002"));
        assertEquals(6, SpUtil.getShareInt(context, "hzzt_task_sdk", "sp_reward_video_type"));
    }

    @Test
    public void eachFailedShowRetriesOnceWithTheNextNetwork() throws Exception {
        // There are two entries. The load is expected on the second entry's id (6000000001 under
        // GDTAdSdk), and each play reaches the listener through one show there.
        AdScenes.set("incentive_video", "[{type:1,adId:'945000100',isInit:'1'},{type:2,adId:'6000000001',isInit:'1'}]");
        HzztRewardVideoUtil util = loaded("GDTAdSdk", "loadAD 6000000001");
        played(util);
        assertEquals(Arrays.asList("reward", "close"), events);
        assertEquals(1, AdScenes.logCount("GDTAdSdk", "showAD 6000000001"));
        // the next show fails on the same network again, and is retried again
        played(util);
        assertEquals(Arrays.asList("reward", "close", "reward", "close"), events);
        assertEquals(2, AdScenes.logCount("GDTAdSdk", "showAD 6000000001"));
    }

    @Test
    public void aSecondFailureInARowGivesUp() throws Exception {
        // There are three entries. The load still lands on the third entry's id, yet played must
        // produce no callbacks and no "showAD" line for it.
        AdScenes.set("incentive_video", "[{type:1,adId:'945000100',isInit:'1'},{type:3,adId:'5000000200',isInit:'1'},"
                + "{type:2,adId:'6000000001',isInit:'1'}]");
        HzztRewardVideoUtil util = loaded("GDTAdSdk", "loadAD 6000000001");
        played(util);
        assertEquals(Collections.emptyList(), events);
        assertFalse(logged("GDTAdSdk", "showAD 6000000001"));
    }
}
