/*
 * Tests AdConfigUtil against the test server. slot, list and noCache each send one request through
 * a fresh util and wait for the single answer that Answer records. The caching forms are expected
 * to keep the fetched value in the hzzt_task_sdk preferences under the scene name and today's date
 * under the date key, and a stored date equal to today lets the cache answer on its own. On a
 * failed fetch the caching forms answer the cached value or null, while getAdConfigNoCache neither
 * stores nor falls back. Scenes the server does not know are used to force failures.
 */
package com.ixneria.core.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.listener.AdListConfigListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class AdConfigUtilTest {
    /**
     * Preferences file that the util is expected to use for cached configs and their dates.
     */
    private static final String SP = "hzzt_task_sdk";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the one answer of either listener. */
    private static class Answer implements AdConfigListener, AdListConfigListener {
        Boolean success;
        Object value;

        @Override
        public void configSuccess(AdConfigInfo.ListBean bean) {
            answer(true, bean);
        }

        @Override
        public void configFail(AdConfigInfo.ListBean cached) {
            answer(false, cached);
        }

        @Override
        public void configSuccess(AdConfigInfo info) {
            answer(true, info);
        }

        @Override
        public void configFail(AdConfigInfo cached) {
            answer(false, cached);
        }

        private void answer(boolean ok, Object v) {
            // A second callback fails the test, so each request must answer exactly once.
            assertNull("answered twice", success);
            success = ok;
            value = v;
        }

        Answer await() throws Exception {
            // The answer is delivered on the main looper, which waitUntil drains while polling.
            waitUntil(() -> success != null);
            return this;
        }
    }

    /**
     * Formats now the way the util is expected to store the date key, so equality means the config
     * was fetched today.
     */
    private static String today() {
        return DateUtil.stampToTime(System.currentTimeMillis());
    }

    private static AdConfigInfo info(String adId) {
        // Builds a one-entry config with type 2 and the given adId, e.g.
        // info("c1").getList().get(0).getAdId() is "c1".
        return new Gson().fromJson("{\"list\":[{\"type\":2,\"adId\":\"" + adId + "\"}]}", AdConfigInfo.class);
    }

    private Answer slot(String scene, String dateKey) throws Exception {
        Answer answer = new Answer();
        // The cast selects the single-slot overload.
        new AdConfigUtil().getAdConfig(scene, dateKey, (AdConfigListener) answer);
        return answer.await();
    }

    private Answer list(String scene, String dateKey) throws Exception {
        Answer answer = new Answer();
        // The cast selects the list overload.
        new AdConfigUtil().getAdConfig(scene, dateKey, (AdListConfigListener) answer);
        return answer.await();
    }

    private Answer noCache(String scene) throws Exception {
        Answer answer = new Answer();
        new AdConfigUtil().getAdConfigNoCache(scene, answer);
        return answer.await();
    }

    @Test
    public void eachFormFetchesTheSceneFromTheServerAndTheCachingFormsKeepItForTheDay() throws Exception {
        // The server's app_splash slot is expected to carry adId 887300001 with type 1. It is
        // stored under the scene name, with today under the date key.
        Answer splash = slot("app_splash", "time_splash");
        assertTrue(splash.success);
        assertEquals("887300001", ((AdConfigInfo.ListBean) splash.value).getAdId());
        assertEquals(1, ((AdConfigInfo.ListBean) splash.value).getType());
        assertEquals("887300001", ((AdConfigInfo.ListBean) SpUtil.getShareObject(context, SP, "app_splash")).getAdId());
        assertEquals(today(), SpUtil.getShareStr(context, SP, "time_splash"));

        // incentive_video has three entries, the first marked isInit "1", and the whole list is
        // cached.
        Answer video = list("incentive_video", "time_video");
        assertTrue(video.success);
        assertEquals(3, ((AdConfigInfo) video.value).getList().size());
        assertEquals("1", ((AdConfigInfo) video.value).getList().get(0).getIsInit());
        assertEquals(3, ((AdConfigInfo) SpUtil.getShareObject(context, SP, "incentive_video")).getList().size());

        // The uncached form answers with the two insertAd entries yet leaves no preference behind.
        Answer insert = noCache("insertAd");
        assertTrue(insert.success);
        assertEquals(2, ((AdConfigInfo) insert.value).getList().size());
        assertNull(SpUtil.getShareObject(context, SP, "insertAd"));
    }

    @Test
    public void onTheSameDayTheCacheAnswersWithoutAskingTheServer() throws Exception {
        // the server knows no such scene, so only the cache can answer with success
        SpUtil.saveToShared(context, SP, "cached_slot", info("c1").getList().get(0));
        SpUtil.saveToShared(context, SP, "cached_list", info("c2"));
        // Today's date under the date keys is what makes the cached values count as current.
        SpUtil.saveToShared(context, SP, "time_slot", today());
        SpUtil.saveToShared(context, SP, "time_list", today());

        Answer slot = slot("cached_slot", "time_slot");
        assertTrue(slot.success);
        assertEquals("c1", ((AdConfigInfo.ListBean) slot.value).getAdId());
        Answer list = list("cached_list", "time_list");
        assertTrue(list.success);
        assertEquals("c2", ((AdConfigInfo) list.value).getList().get(0).getAdId());
    }

    @Test
    public void theSlotFormFetchesASceneThatTheListFormCached() throws Exception {
        // The list call leaves a whole AdConfigInfo under app_splash and today under day_splash.
        // The slot form must still answer a single slot with the server's adId, not misread that
        // cached list.
        list("app_splash", "day_splash");
        Answer splash = slot("app_splash", "day_splash");
        assertTrue(splash.success);
        assertEquals("887300001", ((AdConfigInfo.ListBean) splash.value).getAdId());
    }

    @Test
    public void oneUtilAskedForThreeScenesAtOnceKeepsEachAnswerToItsScene() throws Exception {
        SpUtil.saveToShared(context, SP, "old_a", info("a1").getList().get(0));
        SpUtil.saveToShared(context, SP, "old_c", info("c1").getList().get(0));
        AdConfigUtil slots = new AdConfigUtil();
        Answer a = new Answer();
        Answer splash = new Answer();
        Answer c = new Answer();
        slots.getAdConfig("old_a", "day_a", (AdConfigListener) a);
        slots.getAdConfig("app_splash", "day_splash", (AdConfigListener) splash);
        slots.getAdConfig("old_c", "day_c", (AdConfigListener) c);
        assertEquals("a1", ((AdConfigInfo.ListBean) a.await().value).getAdId());
        assertEquals("c1", ((AdConfigInfo.ListBean) c.await().value).getAdId());
        assertTrue(splash.await().success);
        assertEquals("887300001", ((AdConfigInfo.ListBean) SpUtil.getShareObject(context, SP, "app_splash")).getAdId());
        // The fallback leaves that scene's cache as it was.
        assertEquals("c1", ((AdConfigInfo.ListBean) SpUtil.getShareObject(context, SP, "old_c")).getAdId());

        // The same check for the list form, on a second util.
        SpUtil.saveToShared(context, SP, "old_list_a", info("a2"));
        SpUtil.saveToShared(context, SP, "old_list_c", info("c2"));
        AdConfigUtil lists = new AdConfigUtil();
        a = new Answer();
        Answer video = new Answer();
        c = new Answer();
        lists.getAdConfig("old_list_a", "day_list_a", (AdListConfigListener) a);
        lists.getAdConfig("incentive_video", "day_video", (AdListConfigListener) video);
        lists.getAdConfig("old_list_c", "day_list_c", (AdListConfigListener) c);
        assertEquals("a2", ((AdConfigInfo) a.await().value).getList().get(0).getAdId());
        assertEquals("c2", ((AdConfigInfo) c.await().value).getList().get(0).getAdId());
        assertTrue(video.await().success);
        assertEquals(3, ((AdConfigInfo) SpUtil.getShareObject(context, SP, "incentive_video")).getList().size());
        assertEquals("c2", ((AdConfigInfo) SpUtil.getShareObject(context, SP, "old_list_c")).getList().get(0).getAdId());
    }

    @Test
    public void aFailedFetchAnswersTheCachedValueOrNull() throws Exception {
        // Past dates make both caches stale, so both forms fetch and, failing, fall back.
        SpUtil.saveToShared(context, SP, "old_slot", info("o1").getList().get(0));
        SpUtil.saveToShared(context, SP, "old_list", info("o2"));
        SpUtil.saveToShared(context, SP, "day_slot", "2000-01-01");
        SpUtil.saveToShared(context, SP, "day_list", "2000-01-01");

        Answer slot = slot("old_slot", "day_slot");
        assertEquals(false, slot.success);
        assertEquals("o1", ((AdConfigInfo.ListBean) slot.value).getAdId());
        // Even a failed fetch records today under the date key.
        assertEquals(today(), SpUtil.getShareStr(context, SP, "day_slot"));
        Answer list = list("old_list", "day_list");
        assertEquals(false, list.success);
        assertEquals("o2", ((AdConfigInfo) list.value).getList().get(0).getAdId());

        // With no cache at all, the failure answers null.
        Answer noSlot = slot("unknown_scene", "day_unknown");
        assertEquals(false, noSlot.success);
        assertNull(noSlot.value);
        Answer noList = list("unknown_scene", "day_unknown2");
        assertEquals(false, noList.success);
        assertNull(noList.value);
        // the uncached form never falls back, even with a cached copy
        Answer uncached = noCache("old_list");
        assertEquals(false, uncached.success);
        assertNull(uncached.value);
    }
}
