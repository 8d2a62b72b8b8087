/*
 * Runs HzztSplashUtil against the ad SDKs of the test host, recording each HzztSplashAdListener
 * callback as a string in events and reading the request lines each SDK logs. The "app_splash"
 * scene holds a list of {type, adId} entries. The tests send type 1 to TTAdSdk, type 2 to GDTAdSdk
 * and type 3 to KsAdSDK. A counter stored under "sp_splash_count" picks which entry or default
 * slot a splash tries. A failed entry moves on to the next, and when all fail the listener gets a
 * single no-ad callback.
 */
package com.ixneria.utils;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ixneria.AdScenes;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.listener.HzztSplashAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztSplashUtilTest {
    /**
     * A one-element array, because AdScenes.activityWith fills in the container it builds.
     */
    private final FrameLayout[] container = new FrameLayout[1];
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void screen() throws Exception {
        // Waits until KsAdSDK has a load manager before any splash starts. One test clears that
        // manager on purpose and needs the real one to restore.
        waitUntil(() -> KsAdSDK.getLoadManager() != null);
        activity = AdScenes.activityWith(container);
    }

    @After
    public void restoreScenes() {
        // Undoes each test's scene changes, such as the "app_splash" value.
        AdScenes.restore();
    }

    /** Starts a splash and waits until the network's request was made. */
    private void splash(String tag, String load) throws Exception {
        start();
        waitUntil(() -> logged(tag, load));
    }

    private void start() {
        new HzztSplashUtil(activity, container[0], new HzztSplashAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShow() {
                events.add("shown");
            }

            @Override
            public void onNoAdError(String msg) {
                events.add("no ad: " + msg);
            }

            @Override
            public void onAdDismiss() {
                events.add("dismissed");
            }

            @Override
            public void onAdClick() {
                events.add("clicked");
            }
        }).showSplashAd();
    }

    /** Runs the main looper's tasks one at a time until the splash was answered, or gives up. */
    private void answered() throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds. Each round runs a single main-looper
        // task, so callbacks the SDKs post run one by one and the loop stops at the first event.
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void count(int count) {
        // Writes the counter under the same preferences file and key that the tests read it back
        // from.
        SpUtil.saveToShared(activity, "hzzt_task_sdk", "sp_splash_count", count);
    }

    @Test
    public void aPangleSplashIsLoadedShownThenDismissed() throws Exception {
        splash("TTAdSdk", "loadSplashAd 887300001");
        // 100 ms after the request, loaded and shown have both arrived; 3000 ms more brings the
        // dismissal.
        AdScenes.idleFor(100);
        assertEquals(Arrays.asList("loaded", "shown"), events);
        assertTrue(AdScenes.shows(container[0], "广告"));
        AdScenes.idleFor(3000);
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), events);
        // A single successful entry leaves the counter at 1.
        assertEquals(1, SpUtil.getShareInt(activity, "hzzt_task_sdk", "sp_splash_count"));
    }

    @Test
    public void theCounterPicksTheNetworkFromTheConfigCachedForTheDay() throws Exception {
        count(1);
        splash("GDTAdSdk", "fetchAndShowIn 4000000001");
        // The second splash still asks for 5000000001, not the 5000000009 set here. So the config
        // read earlier in the day is what picks the slot.
        AdScenes.set("app_splash", "[{type:3,adId:'5000000009'}]");
        splash("KsAdSDK", "loadSplashScreenAd 5000000001");
        AdScenes.idleFor(3000);
        assertEquals(Arrays.asList("loaded", "shown", "dismissed", "dismissed"), events);
    }

    @Test
    public void withoutAConfigTheDefaultSlotsRotate() throws Exception {
        // With no config at all, counters 1 and 2 lead to two different built-in slots on two
        // different networks.
        AdScenes.set("app_splash", null);
        count(1);
        splash("GDTAdSdk", "fetchAndShowIn 5061347074908023");
        count(2);
        splash("KsAdSDK", "loadSplashScreenAd 5524000004");
    }

    @Test
    public void aGdtNoFillMovesToTheNextEntry() throws Exception {
        AdScenes.set("app_splash", "[{type:2,adId:'4000000100'},{type:1,adId:'887300001'}]");
        splash("TTAdSdk", "loadSplashAd 887300001");
        // Both the failed GDT entry and the TT entry are counted: 2.
        assertEquals(2, SpUtil.getShareInt(activity, "hzzt_task_sdk", "sp_splash_count"));
    }

    @Test
    public void whenEveryGdtAndKsEntryFailsOrKsIsNotSetUpTheSplashEndsInNoAd() throws Exception {
        AdScenes.set("app_splash", "[{type:2,adId:'4000000100'},{type:3,adId:'5000000100'}]");
        start();
        answered();
        assertEquals(Collections.singletonList("no ad: 广告加载错误"), events);
        // Each failing entry is asked exactly once before the single no-ad callback.
        assertEquals(1, AdScenes.logCount("GDTAdSdk", "fetchAndShowIn 4000000100"));
        assertEquals(1, AdScenes.logCount("KsAdSDK", "loadSplashScreenAd 5000000100"));

        // the day's cached entries again, with the Kuaishou SDK not set up yet
        events.clear();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Clears KsAdSDK's static load manager; the finally block puts the saved one back even if
        // the splash throws.
        ReflectionHelpers.setStaticField(KsAdSDK.class, "sLoadManager", null);
        try {
            start();
            answered();
        } finally {
            ReflectionHelpers.setStaticField(KsAdSDK.class, "sLoadManager", loadManager);
        }
        assertEquals(Collections.singletonList("no ad: 广告加载错误"), events);
        // GDT is asked a second time but KS is not. Without a load manager, the KS entry fails
        // without making a request.
        assertEquals(2, AdScenes.logCount("GDTAdSdk", "fetchAndShowIn 4000000100"));
        assertEquals(1, AdScenes.logCount("KsAdSDK", "loadSplashScreenAd 5000000100"));
    }

    @Test
    public void aPangleNoFillIsReportedAsNoAd() throws Exception {
        AdScenes.set("app_splash", "[{type:1,adId:'887300100'}]");
        splash("TTAdSdk", "loadSplashAd 887300100");
        AdScenes.idleFor(100);
        // The no-fill code and message from TTAdSdk are passed through inside the no-ad text.
        assertEquals(Collections.singletonList("no ad: code=20001--没有广告"), events);
    }
}
