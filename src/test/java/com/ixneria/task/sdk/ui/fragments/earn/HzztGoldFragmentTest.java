/*
 * Checks the gold task list, whose rows show each task's offer and daily progress. Tapping an open
 * task records its start on the server, pays its gold and opens what the task asks for: a web
 * page, a short-video activity, a reader, or nothing. A task done for the day shows as claimed and
 * ignores taps until the served clock moves a day on. The second test runs a rewarded video and a
 * share; each pays through a dialog whose OK button updates the row and posts "update_home_data",
 * which this class collects with its own subscriber.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.AppRunner;
import server.EarnRoutes;
import server.Member;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.videoLoaded;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.comeBack;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztGoldFragmentTest {
    /**
     * Filled by onEvent only while the instance is registered on the bus, which only the second
     * test does, so it stays empty in the first.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Undoes the second test's registration and resets the day offset that the first test moves
     * forward, so later tests see the current served day.
     */
    @After
    public void reset() {
        EventBus.getDefault().unregister(this);
        synchronized (STORE) {
            STORE.clockOffsetMillis = 0;
        }
    }

    /**
     * Receives every String posted on the default bus, such as "update_home_data".
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * What the row of the named task offers, and its progress.
     */
    private static String row(FragmentActivity screen, String name) {
        // Scans every adapter position by index and matches tv_name exactly. The result joins
        // tv_earn_now and tv_count with one space, for example "马上赚 0/1". Null means no row has
        // that name yet, which the waits treat as not loaded.
        RecyclerView list = screen.findViewById(R.id.gold_task_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_earn_now)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_count)).getText();
            }
        }
        return null;
    }

    @Test
    public void eachTaskReportsItsStartThenOpensWhatItAsksFor() throws Exception {
        Member m = member();
        FragmentActivity screen = host(new HzztGoldFragment());
        waitUntil(() -> row(screen, "看看福利页") != null);
        assertEquals("马上赚 0/1", row(screen, "逛逛活动页"));
        // The balance before any tap; the later check adds the five rewards to it rather than
        // assuming a starting amount.
        long gold = onServer(() -> m.gold);

        tap(screen, "逛逛活动页");
        Intent page = started();
        assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.taskhost.example/gold/activity.html", page.getStringExtra("url"));
        tap(screen, "看看福利页");
        assertEquals("http://h5.taskhost.example/gold/welfare.html", started().getStringExtra("url"));
        tap(screen, "刷短视频");
        assertEquals(HzztLittleActivity.class.getName(), startedClass());
        tap(screen, "玩小游戏");
        // "玩小游戏" starts nothing, yet it still counts as one of the five started tasks awaited
        // below.
        assertNull(started());
        tap(screen, "阅读小说");
        // The reader's start is awaited rather than read at once, unlike the taps before it; only
        // then does startedClass() name it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.iBookStar.views.YmReaderActivity", startedClass());
        // Five tasks were tapped, so five started entries are awaited before the balance is read.
        // The expected gain is 10 + 10 + 20 + 20 + 30 = 90 gold for those five tasks together.
        waitUntil(() -> onServer(() -> EarnRoutes.state(m).started.size()) == 5);
        assertEquals(gold + 10 + 10 + 20 + 20 + 30, (long) onServer(() -> m.gold));

        // back on the page the tasks show done; a done task does nothing
        comeBack();
        // After comeBack the rows are read again. The once-a-day task shows "今日已领取 1/1", while
        // "刷短视频", allowed three times, shows "马上赚 1/3".
        waitUntil(() -> "今日已领取 1/1".equals(row(screen, "逛逛活动页")));
        assertEquals("马上赚 1/3", row(screen, "刷短视频"));
        // The recorded start of task "306" is kept, so the next tap on the claimed "逛逛活动页" can be
        // shown to leave it unchanged and to start nothing.
        long at = onServer(() -> EarnRoutes.state(m).started.get("306"));
        tap(screen, "逛逛活动页");
        assertNull(started());
        assertEquals(at, (long) onServer(() -> EarnRoutes.state(m).started.get("306")));

        // the next day they can be done again
        synchronized (STORE) {
            // One day is 24 * 3600 * 1000 = 86,400,000 ms. With that offset the served day rolls
            // over, and after comeBack the counter is back at "马上赚 0/1".
            STORE.clockOffsetMillis = 24 * 3600 * 1000L;
        }
        comeBack();
        waitUntil(() -> "马上赚 0/1".equals(row(screen, "逛逛活动页")));
    }

    @Test
    public void aRewardedVideoAndAShareEachPayThroughTheirDialog() throws Exception {
        Member m = member();
        EventBus.getDefault().register(this);
        FragmentActivity screen = host(new HzztGoldFragment());
        waitUntil(() -> row(screen, "看激励视频") != null);
        long gold = onServer(() -> m.gold);

        // videoLoaded() comes before the tap, so a video is ready when the task asks for one.
        videoLoaded();
        tap(screen, "看激励视频");
        watchVideo();
        waitUntil(() -> dialogWith("+100金币") != null);
        assertTrue(onServer(() -> EarnRoutes.state(m).started.containsKey("301")));
        // The 100 gold and the start of "301" are already on the server while the dialog is open,
        // yet the row still reads 0/10. It only reaches 1/10 after OK is clicked.
        assertEquals(gold + 100, (long) onServer(() -> m.gold));
        assertEquals("马上赚 0/10", row(screen, "看激励视频"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok));
        waitUntil(() -> "马上赚 1/10".equals(row(screen, "看激励视频")));
        assertTrue(events.contains("update_home_data"));

        // Clearing the events makes the next check prove that the share's own OK posted
        // "update_home_data".
        events.clear();
        tap(screen, "分享给好友");
        waitUntil(() -> dialogWith("领取金币") != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(onServer(() -> EarnRoutes.state(m).started.containsKey("302")));
        // The share's reward is not fixed here. It is derived as the balance now minus the
        // starting balance and the video's 100, then looked for as "+N金币" in the dialog text.
        int shared = (int) (onServer(() -> m.gold) - gold - 100);
        assertTrue(dialogWith("+" + shared + "金币") != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok));
        waitUntil(() -> "今日已领取 1/1".equals(row(screen, "分享给好友")));
        assertTrue(events.contains("update_home_data"));
        // After OK the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
