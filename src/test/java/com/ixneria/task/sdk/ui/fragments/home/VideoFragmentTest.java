package com.ixneria.task.sdk.ui.fragments.home;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixneria.sdk.yilan.video.widgets.BaseCountDownCircleProgressView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import host.AppRunner;
import server.Member;
import server.YiLanRoutes;

import static com.ixneria.AdScenes.logCount;
import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short-video tab (style 5): the feed (server rule: 10 gold a 15 s circle, a 20 s viewing
 * window, 100 gold a day).
 */
@RunWith(AppRunner.class)
public class VideoFragmentTest {
    private static final String FEED = "YLLittleVideo";

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * How full the circle is (of 100).
     */
    private static int circle(FragmentActivity page) throws Exception {
        Field progress = BaseCountDownCircleProgressView.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        return progress.getInt(page.findViewById(R.id.circle_count_timer));
    }

    /**
     * How many circles the feed has finished (each one reported).
     */
    private static int circles(FragmentActivity page) throws Exception {
        Field count = VideoFragment.class.getDeclaredField("circleCount");
        count.setAccessible(true);
        return count.getInt(page.getSupportFragmentManager().getFragments().get(0));
    }

    /**
     * Whether the feed has heard that today's gold is all paid.
     */
    private static boolean capped(FragmentActivity page) throws Exception {
        Field capped = VideoFragment.class.getDeclaredField("mTodayMaxGold");
        capped.setAccessible(true);
        return capped.getBoolean(page.getSupportFragmentManager().getFragments().get(0));
    }

    private static int paidToday(Member m) throws Exception {
        return onServer(() -> YiLanRoutes.state(m).gold);
    }

    private static void paidToday(Member m, int gold) {
        synchronized (STORE) {
            YiLanRoutes.state(m).day = STORE.today();
            YiLanRoutes.state(m).gold = gold;
        }
    }

    private static ActivityController<FragmentActivity> playing() throws Exception {
        ActivityController<FragmentActivity> host = FragmentHost.show(new VideoFragment());
        waitUntil(() -> shows(host.get(), "视频 1"));
        settle();
        return host;
    }

    @Test
    public void theFeedPlaysAndEachFullCirclePaysGold() throws Exception {
        Member m = member();
        int gold = onServer(() -> m.gold);
        FragmentActivity page = playing().get();
        assertTrue(logged(FEED, "onStart v1"));
        int started = circle(page);
        idle(6000);
        assertEquals(started + 40, circle(page), 2);

        idle(9000);
        waitUntil(() -> "恭喜获得10金币".equals(toast()));
        assertEquals(10, paidToday(m));
        assertEquals(gold + 10, (int) onServer(() -> m.gold));
        assertEquals("+10", ((TextView) page.findViewById(R.id.tv_reward)).getText().toString());
        // the next circle starts at once
        idle(3000);
        assertTrue(circle(page) > 0);
    }

    @Test
    public void theDaysMaximumStopsTheCircle() throws Exception {
        Member m = member();
        paidToday(m, 90);
        FragmentActivity page = playing().get();
        idle(15100);
        waitUntil(() -> "恭喜获得10金币".equals(toast()));
        // the rule says 0 gold once the report is in (asked beside it, so at the latest after one
        // more circle, refused): the circle holds, the feed plays on where it is
        waitUntil(() -> {
            if (capped(page)) {
                return true;
            }
            tap(page, "下一个");
            idle(1000);
            return false;
        });
        // each circle's report is answered with a toast (paid, or refused past the maximum)
        waitUntil(() -> ShadowToast.shownToastCount() == circles(page));
        int held = circle(page);
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 20; i++) {
            tap(page, "下一个");
            idle(1000);
        }
        idle(20000);
        assertEquals(held, circle(page));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(100, paidToday(m));
        assertEquals(1, logCount(FEED, "onStart v1"));
    }

    @Test
    public void theCircleRunsOnlyWhileAVideoPlaysInTheViewingWindow() throws Exception {
        ActivityController<FragmentActivity> host = playing();
        FragmentActivity page = host.get();
        // 12 s, so that the window (restarted when the circle pays) runs out before the video ends
        idle(12000);
        int watched = circle(page);
        // the tab hidden: feed and circle hold
        host.pause();
        idle(10000);
        assertTrue(logged(FEED, "onPause v1"));
        assertEquals(watched, circle(page));
        host.resume();
        idle(5100);
        waitUntil(() -> "恭喜获得10金币".equals(toast()));
        // one video watched on and on: the window runs out and the circle holds
        idle(20000);
        int held = circle(page);
        idle(10000);
        assertEquals(held, circle(page));
        // the next video opens a new window
        tap(page, "下一个");
        idle(2000);
        assertTrue(circle(page) > held);
    }

    @Test
    public void aVideoSwitchedToInTheViewingWindowGoesOnWithTheWindowLeft() throws Exception {
        ActivityController<FragmentActivity> host = playing();
        FragmentActivity page = host.get();
        idle(5000);
        tap(page, "下一个");
        idle(1000);
        assertTrue(logged(FEED, "onStart v2"));
        // the tab hidden for 10 s: 14 s of the window are left when it shows again
        host.pause();
        idle(10000);
        host.resume();
        idle(9100);
        assertEquals(1, circles(page));
        idle(3000);
        assertTrue(circle(page) > 0);
    }

    @Test
    public void atTheDaysMaximumOrBeforeTheRuleTheFeedPlaysWithoutTheCircle() throws Exception {
        // left and shown again before the rule arrives
        ActivityController<FragmentActivity> host = FragmentHost.show(new VideoFragment());
        host.pause();
        host.resume();
        waitUntil(() -> shows(host.get(), "视频 1"));
        settle();
        idle(1000);
        assertTrue(circle(host.get()) > 0);
        host.pause();
        // opened when today's gold is all paid
        Member m = member();
        paidToday(m, 100);
        ActivityController<FragmentActivity> capped = playing();
        assertEquals(2, logCount(FEED, "onStart v1"));
        capped.pause();
        capped.resume();
        tap(capped.get(), "下一个");
        idle(16000);
        assertEquals(0, circle(capped.get()));
        assertEquals(100, paidToday(m));
    }
}
