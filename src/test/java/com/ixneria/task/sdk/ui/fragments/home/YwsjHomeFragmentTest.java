/*
 * Checks the style-one home, and two homes that reuse its layout, against the in-test server.
 * loaded hosts a home through Homes.host and waits until its top grid, bottom list, two banner
 * pages and packet dialog are all in. The tests then tap entries, play the floating video to the
 * day's limit, claim the packet, and follow the dialogs and the EventBus-triggered recommendation
 * that come after. Homes.close in @After ends each host and its dialogs.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.HomeRoutes;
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
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.videoReady;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.close;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.count;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.host;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.shown;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class YwsjHomeFragmentTest {

    @After
    public void closeHome() {
        close();
    }

    /**
     * The banner's pages (its child 0 is the pager), laid out.
     */
    private static ViewPager banner(FragmentActivity page) {
        // The banner view's first child is cast to ViewPager; its own children are the page views.
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // A ViewPager creates its page views when it is measured, so it is given a fixed 1080 ×
        // 648 size here. Without this, getChildAt(0) in the test would find no page to click.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(648, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 648);
        return pager;
    }

    private static FragmentActivity loaded(Fragment home) throws Exception {
        FragmentActivity page = host(home);
        // Waits for 5 top cells, 4 bottom rows, 2 banner pages and the packet dialog together,
        // because each arrives on its own and the tests read all of them.
        waitUntil(() -> count(page, R.id.top_recycle_view) == 5 && count(page, R.id.bottom_recycler_view) == 4
                && banner(page).getAdapter().getCount() == 2 && dialogWith("看视频领取") != null);
        return page;
    }

    @Test
    public void theStyleOneHomeShowsItsGridBannerAndListsItsVideoStopsAtTheLimitAndThePacketLeadsOn()
            throws Exception {
        Member m = member();
        synchronized (STORE) {
            HomeRoutes.state(m).videoDay = STORE.today();
            // Four of five videos are already watched today, so the single watch below reaches
            // 5/5, pays 50 gold and takes the floating button away.
            HomeRoutes.state(m).videos = 4;
        }
        FragmentActivity page = loaded(new YwsjHomeFragment());
        assertEquals("一元提现", text(page, R.id.top_recycle_view, 1, R.id.tv_name));
        click(item(page.findViewById(R.id.top_recycle_view), 1));
        assertEquals(YYTXActivity.class.getName(), startedClass());
        // The first banner page leads to the sign page.
        click(banner(page).getChildAt(0));
        assertEquals(HzztSignActivity.class.getName(), startedClass());
        assertEquals("关注公众号", text(page, R.id.bottom_recycler_view, 0, R.id.tv_game_name));
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 reloads the bottom list with two rows.
        waitUntil(() -> count(page, R.id.bottom_recycler_view) == 2);
        click(item(page.findViewById(R.id.bottom_recycler_view), 1));
        Intent game = started();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        // Row 1 of tab 1 passes its game id to the detail page as an extra.
        assertEquals("202", game.getStringExtra("taskGameId"));

        // the floating video: the day's last one takes the button away
        videoReady(page);
        click(page.findViewById(R.id.iv_bottom_read_video));
        watchVideo();
        waitUntil(() -> dialogWith("今日已看5/5个视频") != null);
        assertTrue(dialogWith("完成观看视频") != null);
        assertFalse(shown(page, R.id.iv_bottom_read_video));
        assertEquals(50, (int) onServer(() -> m.gold));
        // Closing the video result dialog frees the packet dialog for the claim below.
        tap(page, "完成观看视频");

        // the packet, claimed, leads to the recommendation (not signed today: go sign)
        click(dialogWith("看视频领取").findViewById(R.id.iv_read_video));
        watchVideo();
        waitUntil(() -> dialogWith("今日还未签到") != null);
        // The 30 fen are credited, and because no sign was seeded the claim is followed by the
        // sign reminder.
        assertEquals(30, (long) onServer(() -> m.amountFen));
    }

    @Test
    public void theHomesOfStylesTwoAndTwelveAreTheStyleOneHomeInTheirOwnColours() throws Exception {
        Fragment[] homes = {new YwStarHomeFragment(), new YwAdHomeFragment()};
        // The two arrays are paired by index: each colour is expected as the page background of
        // the home at the same index.
        int[] colours = {0xFFE1F5FE, 0xFFE8F5E9};
        for (int i = 0; i < homes.length; i++) {
            // A member is set up for each home in turn.
            member();
            FragmentActivity page = loaded(homes[i]);
            // The colour sits on the background of the refresh layout's parent, the home's root.
            View root = (View) page.findViewById(R.id.refresh_layout).getParent();
            assertEquals(colours[i], ((ColorDrawable) root.getBackground()).getColor());
            assertEquals("关注公众号", text(page, R.id.bottom_recycler_view, 0, R.id.tv_game_name));
            // Closed inside the loop because Homes holds one host at a time. @After then finds no
            // host and only dismisses dialogs.
            close();
        }
    }

    @Test
    public void aFailedClaimOrAClosedRecommendationEndsInTheBottomSheetATaskGoingOpensItsDetail()
            throws Exception {
        Member m = member();
        TaskRoutes.Fast going = new TaskRoutes.Fast();
        synchronized (STORE) {
            SignRoutes.state(m).signed.put(STORE.today(), 30L);
            // Today is signed, and fast task 102 expires an hour (3 600 000 ms) after the store's
            // now, so it is still running when the recommendation looks for it.
            going.expireTime = STORE.now() + 3600000;
            TaskRoutes.state(m).fast.put("102", going);
        }
        FragmentActivity page = loaded(new YwsjHomeFragment());
        // claimed meanwhile elsewhere: this claim fails
        synchronized (STORE) {
            // Set after loading, so the packet dialog is already shown but the server refuses the
            // claim; the failure leads to the bottom sheet.
            HomeRoutes.state(m).redClaimed = true;
        }
        videoReady(page);
        click(dialogWith("看视频领取").findViewById(R.id.iv_read_video));
        watchVideo();
        waitUntil(() -> dialogWith("做任务 赚更多") != null);
        // Dismissed so that the later wait for the same sheet cannot be met by this one.
        dialogWith("做任务 赚更多").dismiss();

        // Posting this string on the default bus makes the home show the recommendation dialog;
        // the running fast task makes it offer to continue.
        EventBus.getDefault().post("hotRecTask");
        waitUntil(() -> dialogWith("继续赚钱") != null);
        tap(page, "继续赚钱");
        Intent detail = started();
        assertEquals(FastTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is opened for the running task, by its id.
        assertEquals("102", detail.getStringExtra("taskFastId"));

        EventBus.getDefault().post("hotRecTask");
        waitUntil(() -> dialogWith("继续赚钱") != null);
        // Closing the recommendation instead of following it ends in the bottom sheet, as the
        // failed claim did.
        tap(page, "关闭");
        waitUntil(() -> dialogWith("做任务 赚更多") != null);
    }
}
