/*
 * Checks the video-styled home: a balance, a shortcut list, and a tab layout whose first tab lists
 * fast tasks and second tab games. It also checks a banner ad and a red packet claimed with a
 * video, and that a pull reloads the balance while keeping the chosen tab. The second test marks
 * the packet, the group, today's sign-in and yytxOn as done on the server. The chain's last dialog
 * then opens the detail of game "201".
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ixneria.AdScenes;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.HomeRoutes;
import server.Member;
import server.SignRoutes;
import server.WithdrawRoutes;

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
import static com.ixneria.task.sdk.ui.fragments.home.Homes.count;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.close;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.host;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.pull;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.showAgain;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HomeVideoFragmentTest {

    @After
    public void closeHome() {
        close();
    }

    @Test
    public void theVideoHomeShowsTasksAndGamesInTabsAndItsPacketIsClaimedWithAVideo() throws Exception {
        Member m = member();
        FragmentActivity page = host(new HomeVideoFragment());
        // Loaded once the shortcut list has 5 rows, the first tab's list has 4 tasks and the
        // packet dialog shows.
        waitUntil(() -> count(page, R.id.recycle_view) == 5 && count(page, R.id.rec_recycle_view) == 4
                && dialogWith("看视频领取") != null);
        assertEquals("EasyTribe", text(page, R.id.tv_app_name));
        assertEquals("¥ 0.00", text(page, R.id.tv_total_money));
        assertEquals("关注公众号", text(page, R.id.rec_recycle_view, 0, R.id.tv_game_name));
        // Task rows on the first tab show their amount as "+0.5元" in tv_total_money. Game rows on
        // the second tab use the same view id for "3.00".
        assertEquals("+0.5元", text(page, R.id.rec_recycle_view, 0, R.id.tv_total_money));
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 swaps the list to the two games. The first row shows "通过第10关", the first
        // step of its game.
        waitUntil(() -> count(page, R.id.rec_recycle_view) == 2);
        assertEquals("3.00", text(page, R.id.rec_recycle_view, 0, R.id.tv_total_money));
        assertEquals("通过第10关", text(page, R.id.rec_recycle_view, 0, R.id.tv_first_task_desc));
        click(item(page.findViewById(R.id.recycle_view), 1));
        assertEquals(YYTXActivity.class.getName(), startedClass());
        click(page.findViewById(R.id.tv_go_cash));
        assertTrue(startedClass().endsWith("WithDrawActivity"));
        // Here the ads are readied after the taps, unlike the game home. adsReady() followed by
        // showAgain() still brings up the banner.
        adsReady();
        showAgain();
        waitUntil(() -> AdScenes.shows(page.findViewById(R.id.fl_ad_container), "广告"));

        // The packet pays 30 fen, so the balance goes from "¥ 0.00" to "¥ 0.30".
        videoReady(page);
        click(dialogWith("看视频领取").findViewById(R.id.rl_read_video));
        watchVideo();
        waitUntil(() -> "¥ 0.30".equals(text(page, R.id.tv_total_money)));
        assertTrue(onServer(() -> HomeRoutes.state(m).redClaimed));

        // a pull keeps the chosen tab
        synchronized (STORE) {
            m.amountFen += 100;
        }
        SwipeRefreshLayout layout = pull(page, R.id.swipe_layout);
        waitUntil(() -> "¥ 1.30".equals(text(page, R.id.tv_total_money)));
        assertFalse(layout.isRefreshing());
        // After the pull the second tab is still chosen, so row 0 still names "消除乐园".
        assertEquals("消除乐园", text(page, R.id.rec_recycle_view, 0, R.id.tv_game_name));
    }

    @Test
    public void withSignAndOneYuanDoneTheChainRecommendsAGameNotTakenYet() throws Exception {
        Member m = member();
        // Every earlier step is written under the STORE lock before hosting: packet claimed, group
        // joined, today signed with value 30, and yytxOn set to today. The chain therefore goes
        // straight to the "继续赚钱" dialog.
        synchronized (STORE) {
            HomeRoutes.state(m).redClaimed = true;
            HomeRoutes.state(m).qqJoined = true;
            SignRoutes.state(m).signed.put(STORE.today(), 30L);
            WithdrawRoutes.state(m).yytxOn = STORE.today();
        }
        FragmentActivity page = host(new HomeVideoFragment());
        waitUntil(() -> dialogWith("继续赚钱") != null);
        tap(page, "继续赚钱");
        Intent detail = started();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent names GameDetailActivity and carries "201" as taskGameId.
        assertEquals("201", detail.getStringExtra("taskGameId"));
    }
}
