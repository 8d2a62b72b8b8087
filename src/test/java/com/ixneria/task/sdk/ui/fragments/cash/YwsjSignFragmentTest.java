/*
 * Runs the same scenarios against several sign-tab fragments, each shown through FragmentHost and
 * started only once the tab reads the 0.30 reward. One scenario walks the sign button through its
 * conditions in turn (WeChat binding, a video, a task) until signing pays 30 fen and a second sign
 * is refused. Another covers the detail links, the sign tasks and the extra-reward block. A third
 * makes a pull fail by putting an unusable user id in place, then restores it and retries from the
 * error view. Server state is read through onServer and written while holding STORE.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.fragments.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import host.AppRunner;
import server.Member;
import server.SignRoutes;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.pull;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.Screens.videoLoaded;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sign tab of styles 1, 3, 4 (YwsjSignFragment) and 2, 12 (YwStarSignFragment), run alike
 * (a failed pull also in the default style's HzztSignFragment).
 * The server's sign rules: server/sign.json (0.30 the first day; a video and a task first).
 */
@RunWith(AppRunner.class)
public class YwsjSignFragmentTest {

    /**
     * Returns only once the reward label reads 0.30, the first day's sign amount, so each scenario
     * starts from a tab whose data has loaded.
     */
    private static ActivityController<FragmentActivity> tab(Fragment tab) throws Exception {
        ActivityController<FragmentActivity> host = FragmentHost.show(tab);
        waitUntil(() -> "0.30".equals(text(host.get().findViewById(R.id.tv_sign_reward))));
        return host;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The action word of a sign task.
     */
    private static String task(FragmentActivity page, int row) {
        return text(item(page.findViewById(R.id.sign_task_recycler_view), row).findViewById(R.id.tv_task_action));
    }

    /**
     * A row of the extra-reward block.
     */
    private static View extra(FragmentActivity page, int row) {
        // Reward row n is child n + 1 of the block, so row 0 is child 1 and row 2 is child 3.
        ViewGroup block = (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_sign_extra_container)).getChildAt(0);
        return block.getChildAt(row + 1);
    }

    private static String extra(FragmentActivity page, int row, int id) {
        return text(extra(page, row).findViewById(id));
    }

    private static void tapIn(Dialog dialog, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word, ignoring case, and the
        // first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /**
     * The loading view (1) or the error view (2) over the tab.
     */
    private static View cover(Fragment fragment, int which) {
        // The checks rely on this child order of the fragment's root view.
        return ((ViewGroup) fragment.getView()).getChildAt(which);
    }

    /**
     * Cuts the app off the server (and back): a member id that cannot go into a header fails each
     * call before it is sent, as a dropped network does.
     */
    private static void offline(String appUserId) {
        HzztSdkHelper.getInstance().setAppUserId(appUserId);
    }

    private static void taskDoneToday(Member m) {
        // Writes the member's last-done day and time together while holding STORE, so the server
        // counts a task done today without the test doing one.
        synchronized (STORE) {
            TaskRoutes.state(m).lastDoneOn = STORE.today();
            TaskRoutes.state(m).lastDoneAt = STORE.now();
        }
    }

    private static void signsOnceEachConditionIsMet(Fragment fragment) throws Exception {
        Member m = member();
        FragmentActivity page = tab(fragment).get();
        View sign = page.findViewById(R.id.tv_sign_action);
        // WeChat first
        click(sign);
        // The first tap finds WeChat unbound; the toast and the server flag show the binding went
        // through, and the loading view must be hidden afterwards.
        waitUntil(() -> "微信绑定成功，请重试！".equals(toast()));
        assertTrue(onServer(() -> m.wechatBound));
        assertEquals(View.GONE, cover(fragment, 1).getVisibility());
        // then today's video, from the tips
        videoLoaded();
        click(sign);
        waitUntil(() -> dialogWith("观看一个视频") != null);
        tapIn(dialogWith("观看一个视频"), "去观看");
        watchVideo();
        waitUntil(() -> "已完成".equals(task(page, 0)));
        // then a task: the tips offer some
        click(sign);
        waitUntil(() -> dialogWith("完成一个任务") != null);
        tapIn(dialogWith("完成一个任务"), "去完成");
        // The task tips lead to a task offer, which is dismissed without doing it, so no task is
        // counted done yet.
        waitUntil(() -> dialogWith("关注公众号") != null);
        dialogWith("关注公众号").dismiss();

        // With the task marked done on the server, the next sign meets every condition: it pays 30
        // fen (0.30元), and the first extra reward's count becomes 1/3.
        taskDoneToday(m);
        click(sign);
        waitUntil(() -> dialogWith("获得0.30元") != null);
        assertEquals(30, (long) onServer(() -> m.amountFen));
        tapIn(dialogWith("获得0.30元"), "明日再来");
        waitUntil(() -> "1/3".equals(extra(page, 0, R.id.tv_sign_extract_count)));
        click(sign);
        // A second sign on the same day is refused with a toast.
        waitUntil(() -> "今日已签到".equals(toast()));
    }

    private static void extraRewardsAndSignTasks(Fragment fragment) throws Exception {
        Member m = member();
        ActivityController<FragmentActivity> host = tab(fragment);
        FragmentActivity page = host.get();
        // the detail: rules, marquee, tasks, extra rewards
        click(page.findViewById(R.id.tv_sign_detail));
        assertEquals("sign/signDetail.html", started().getStringExtra("url"));
        click(page.findViewById(R.id.ll_marquee_view));
        assertEquals("discover/discover.html", started().getStringExtra("url"));
        assertTrue(shows(page, "已领取0/3"));
        assertEquals("看3个视频", extra(page, 1, R.id.tv_sign_extract_title));
        assertEquals("去完成", extra(page, 1, R.id.tv_sign_extract_action));
        assertEquals("去完成", task(page, 1));
        // a task to do, as task or as reward, offers some
        click(item(page.findViewById(R.id.sign_task_recycler_view), 1));
        waitUntil(() -> dialogWith("关注公众号") != null);
        dialogWith("关注公众号").dismiss();
        click(extra(page, 0));
        waitUntil(() -> dialogWith("关注公众号") != null);
        dialogWith("关注公众号").dismiss();
        // the video task and the video reward play one
        videoLoaded();
        click(item(page.findViewById(R.id.sign_task_recycler_view), 0));
        watchVideo();
        waitUntil(() -> "已完成".equals(task(page, 0)));
        click(extra(page, 1));
        watchVideo();
        waitUntil(() -> "1/3".equals(extra(page, 1, R.id.tv_sign_extract_count)));
        // a reward reached is claimed
        taskDoneToday(m);
        // The server-side task mark shows on the tab only after it is paused and resumed, which is
        // when extra row 2 turns 可领取.
        host.pause();
        host.resume();
        waitUntil(() -> "可领取".equals(extra(page, 2, R.id.tv_sign_extract_action)));
        // Claiming pays 20 fen (+0.20元); the header then reads 已领取1/3, the row 已领取, and the server
        // holds exactly one claim.
        click(extra(page, 2));
        waitUntil(() -> dialogWith("+0.20元") != null);
        assertEquals(20, (long) onServer(() -> m.amountFen));
        tapIn(dialogWith("+0.20元"), "继续赚钱");
        waitUntil(() -> "已领取".equals(extra(page, 2, R.id.tv_sign_extract_action)));
        assertTrue(shows(page, "已领取1/3"));
        assertEquals(1, (int) onServer(() -> SignRoutes.state(m).claimed.size()));
    }

    /**
     * A pull whose load fails stops its spinner; the error view's retry then loads behind the
     * loading view, which goes once the page came.
     */
    private static void aFailedPullEndsAndTheRetryLoads(Fragment fragment) throws Exception {
        // After the id gets its trailing newline, the pull must stop its spinner and show the
        // error view. With the id restored, tapping the error view reloads, and both covers end
        // hidden with no spinner.
        member();
        FragmentActivity page = FragmentHost.show(fragment).get();
        waitUntil(() -> cover(fragment, 1).getVisibility() == View.GONE);
        SwipeRefreshLayout layout = page.findViewById(R.id.refresh_layout);
        String appUserId = HzztSdkHelper.getInstance().getAppUserId();
        offline(appUserId + "\n");
        pull(layout);
        waitUntil(() -> !layout.isRefreshing());
        assertEquals(View.VISIBLE, cover(fragment, 2).getVisibility());
        offline(appUserId);
        click(cover(fragment, 2));
        waitUntil(() -> cover(fragment, 2).getVisibility() == View.GONE);
        assertEquals(View.GONE, cover(fragment, 1).getVisibility());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void ywsjSignsOnceEachConditionIsMet() throws Exception {
        signsOnceEachConditionIsMet(new YwsjSignFragment());
    }

    @Test
    public void ywStarSignsOnceEachConditionIsMet() throws Exception {
        signsOnceEachConditionIsMet(new YwStarSignFragment());
    }

    @Test
    public void ywsjExtraRewardsAndSignTasks() throws Exception {
        extraRewardsAndSignTasks(new YwsjSignFragment());
    }

    @Test
    public void ywStarExtraRewardsAndSignTasks() throws Exception {
        extraRewardsAndSignTasks(new YwStarSignFragment());
    }

    @Test
    public void ywsjAFailedPullEndsAndTheRetryLoads() throws Exception {
        aFailedPullEndsAndTheRetryLoads(new YwsjSignFragment());
    }

    @Test
    public void ywStarAFailedPullEndsAndTheRetryLoads() throws Exception {
        aFailedPullEndsAndTheRetryLoads(new YwStarSignFragment());
    }

    /**
     * HzztSignFragment runs only the failed-pull scenario.
     */
    @Test
    public void hzztAFailedPullEndsAndTheRetryLoads() throws Exception {
        aFailedPullEndsAndTheRetryLoads(new HzztSignFragment());
    }
}
