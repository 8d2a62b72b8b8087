/*
 * Checks the game-styled home page: a balance in yuan, shortcut and recommended-game lists, a
 * banner ad, and a red-packet dialog claimed by watching a video, after which a pull reloads the
 * balance. Other tests cover the dialog chain once the packet is taken: a group dialog, then a
 * sign-in reminder whose button posts an EventMainTab. Four home variants are run with a literal
 * app label and an empty group answer. The game and video homes must react to "update_gold_data"
 * and "hotRecTask" posted as strings on the bus.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ixneria.AdScenes;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.AppRunner;
import server.HomeRoutes;
import server.Member;
import server.Store;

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
import static com.ixneria.task.sdk.ui.fragments.home.Homes.adsReady;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.close;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.count;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.host;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.pull;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.showAgain;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HomeGameFragmentTest {

    /**
     * Closes the hosted page and resets qqGroupEmpty, which the literal-label test sets to true,
     * so later tests get a non-empty group answer.
     */
    @After
    public void closeHome() {
        close();
        HomeRoutes.qqGroupEmpty = false;
    }

    /**
     * The main screen's tab events as they are posted.
     */
    public static class Tabs {
        /**
         * Tab indexes in the order their EventMainTab arrives. A subscriber for Object receives
         * every posted event, so the instanceof check drops events that are not tab switches.
         */
        final List<Integer> shown = new ArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            if (event instanceof EventMainTab) {
                shown.add(((EventMainTab) event).getTabIndex());
            }
        }
    }

    @Test
    public void theGameHomeShowsBalanceShortcutsGamesAndAdAndItsPacketIsClaimedWithAVideo() throws Exception {
        Member m = member();
        FragmentActivity page = host(new HomeGameFragment());
        // The page counts as loaded only when both lists reach their served counts, 5 shortcuts
        // and 2 games, and the packet dialog is up.
        waitUntil(() -> count(page, R.id.recycle_view) == 5 && count(page, R.id.rec_recycle_view) == 2
                && dialogWith("看视频领取") != null);
        // the banner shows once its slots are known
        adsReady();
        // showAgain() follows adsReady(), and the banner wait below relies on both having run in
        // that order.
        showAgain();
        assertEquals("EasyTribe", text(page, R.id.tv_app_name));
        // A new member's balance reads "¥ 0.00". Amounts are held in fen and shown in yuan with
        // two decimals, so 30 fen shows as "¥ 0.30" and 130 fen as "¥ 1.30".
        assertEquals("¥ 0.00", text(page, R.id.tv_total_money));
        assertEquals("消除乐园", text(page, R.id.rec_recycle_view, 0, R.id.tv_game_name));
        assertEquals("去领取3.00", text(page, R.id.rec_recycle_view, 0, R.id.tv_reward_value));
        // The join count varies, so only its form is checked: digits followed by "人已参与".
        assertTrue(text(page, R.id.rec_recycle_view, 0, R.id.tv_join_count).matches("\\d+人已参与"));
        waitUntil(() -> AdScenes.shows(page.findViewById(R.id.fl_ad_container), "广告"));
        // Shortcut row 1 opens YYTXActivity, and game row 0 passes its id "201" as taskGameId.
        click(item(page.findViewById(R.id.recycle_view), 1));
        assertEquals(YYTXActivity.class.getName(), startedClass());
        click(item(page.findViewById(R.id.rec_recycle_view), 0));
        assertEquals("201", started().getStringExtra("taskGameId"));
        click(page.findViewById(R.id.tv_go_cash));
        assertTrue(startedClass().endsWith("WithDrawActivity"));

        // videoReady(page) comes before the click, so the dialog's watch button has a video to
        // play. The packet pays 30 fen, taking the balance from "¥ 0.00" to "¥ 0.30", and the
        // server marks it claimed.
        videoReady(page);
        click(dialogWith("看视频领取").findViewById(R.id.rl_read_video));
        watchVideo();
        waitUntil(() -> "¥ 0.30".equals(text(page, R.id.tv_total_money)));
        assertTrue(onServer(() -> HomeRoutes.state(m).redClaimed));

        // a pull reads the balance and the lists again
        synchronized (STORE) {
            m.amountFen += 100;
        }
        // The 100 fen added on the server shows only after the pull: 0.30 + 1.00 gives "¥ 1.30".
        // The refresh indicator must be off once the new balance shows.
        SwipeRefreshLayout layout = pull(page, R.id.swipe_layout);
        waitUntil(() -> "¥ 1.30".equals(text(page, R.id.tv_total_money)));
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void withThePacketTakenTheChainGoesFromTheQQGroupToGoSign() throws Exception {
        Member m = member();
        // Marking the packet claimed before hosting skips the video dialog, so the chain starts at
        // the group dialog.
        synchronized (STORE) {
            HomeRoutes.state(m).redClaimed = true;
        }
        Tabs tabs = new Tabs();
        EventBus.getDefault().register(tabs);
        // The finally block unregisters the subscriber even when an assertion fails, so it does
        // not collect events in later tests.
        try {
            FragmentActivity page = host(new HomeGameFragment());
            waitUntil(() -> dialogWith("加入官方QQ群，及时获取福利活动") != null);
            tap(page, "关闭");
            waitUntil(() -> dialogWith("今日还未签到") != null);
            tap(page, "去签到");
            // "去签到" posts exactly one EventMainTab, with index 2. The day's sign flag is saved as
            // "2" in the "hzzt_task_sdk" preferences under "is_sign" followed by today's date
            // text.
            assertEquals("[2]", tabs.shown.toString());
            assertEquals("2", SpUtil.getShareStr(page, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis())));
        } finally {
            EventBus.getDefault().unregister(tabs);
        }
    }

    /**
     * The host app's label is a plain text (no resource), and the QQ group call answers with no
     * data: both homes of this kind show their own title, and these and the default and style-1
     * homes (which ask for the group on each load) go on to go sign.
     */
    @Test
    public void theHomesBearALiteralLabelAndAnEmptyQQGroupAnswer() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.applicationInfo.labelRes = 0;
        info.applicationInfo.nonLocalizedLabel = "EasyTribe";
        // The reinstalled package info has labelRes 0 and only a nonLocalizedLabel, so any label
        // read has to come from the plain text.
        shadowOf(pm).installPackage(info);
        HomeRoutes.qqGroupEmpty = true;
        for (Fragment home : new Fragment[] {new HomeGameFragment(), new HomeVideoFragment(),
                new HzztHomeFragment(), new YwsjHomeFragment()}) {
            // Each home gets a fresh member with the packet already claimed. With the empty group
            // answer, the chain then goes on to the sign-in reminder awaited below.
            Member m = member();
            synchronized (STORE) {
                HomeRoutes.state(m).redClaimed = true;
            }
            FragmentActivity page = host(home);
            // Only homes whose layout has tv_app_name are checked, and they show the fixed title
            // "易玩平台" rather than the installed label.
            if (page.findViewById(R.id.tv_app_name) != null) {
                assertEquals("易玩平台", text(page, R.id.tv_app_name));
            }
            waitUntil(() -> dialogWith("今日还未签到") != null);
            // Each home is closed before the next one is hosted in the same test.
            close();
        }
    }

    /**
     * Both homes of this kind hear the bus: gold and balance changes, and the chain's restart.
     */
    @Test
    public void theGameAndVideoHomesFollowTheBalanceAndTheChainOnTheBus() throws Exception {
        for (Fragment home : new Fragment[] {new HomeGameFragment(), new HomeVideoFragment()}) {
            Member m = member();
            FragmentActivity page = host(home);
            // Waiting for a "¥" balance ensures the first load has finished before the server
            // value changes.
            waitUntil(() -> dialogWith("看视频领取") != null && text(page, R.id.tv_total_money).startsWith("¥"));
            // The balance rises by 250 fen on the server, and the expected text is built with
            // Store.yuan from the new total. The wait below holds only if "update_gold_data" makes
            // the page read the balance again.
            String balance = "¥ " + onServer(() -> Store.yuan(m.amountFen += 250));
            EventBus.getDefault().post("update_gold_data");
            waitUntil(() -> balance.equals(text(page, R.id.tv_total_money)));
            // Posting "hotRecTask" brings up the group dialog, the step after the packet dialog in
            // the chain.
            EventBus.getDefault().post("hotRecTask");
            waitUntil(() -> dialogWith("加入官方QQ群，及时获取福利活动") != null);
            close();
        }
    }
}
