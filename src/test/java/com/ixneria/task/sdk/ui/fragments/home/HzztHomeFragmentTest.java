/*
 * Drives the default home fragment against the in-test server. Each test seeds the member's server
 * state under STORE's lock, hosts the fragment with Homes.host, waits for its lists and dialogs
 * (which load on their own), then checks texts, the pages its entries start and the rewards that
 * watched videos pay. Server state is read back through onServer. The @After step ends the host
 * and every shown dialog, so none carries into the next test.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.format.DateTimeFormatter;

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
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.Screens.videoReady;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.count;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.close;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.host;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.shown;
import static com.ixneria.task.sdk.ui.fragments.home.Homes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztHomeFragmentTest {

    @After
    public void closeHome() {
        // Homes.close dismisses each shown dialog before ending the host, so a packet or reminder
        // left open here cannot answer the next test's dialogWith.
        close();
    }

    @Test
    public void theDefaultHomeShowsItsPartsAndItsNewUserPacketIsClaimedWithAVideo() throws Exception {
        Member m = member();
        // Seeding takes STORE's lock, as each direct write to server state in these tests does.
        synchronized (STORE) {
            // Today is marked signed with 30. The first sign row then shows it as 0.3, that is 30
            // fen as 0.30 yuan, the same unit as amountFen below.
            SignRoutes.state(m).signed.put(STORE.today(), 30L);
        }
        FragmentActivity page = host(new HzztHomeFragment());
        // The four list counts (3, 3, 7 and 4) and the packet dialog are awaited in one condition,
        // because each arrives on its own and the checks below read all of them.
        waitUntil(() -> count(page, R.id.header_recycle_view) == 3 && count(page, R.id.rank_recycle_view) == 3
                && count(page, R.id.sign_recycle_view) == 7 && count(page, R.id.rec_recycle_view) == 4
                && dialogWith("看视频领取") != null);
        assertEquals("¥ 0.00", text(page, R.id.tv_total_money));
        assertEquals("我的任务", text(page, R.id.header_recycle_view, 2, R.id.tv_name));
        assertEquals("极速任务", text(page, R.id.earn_recycle_view, 0, R.id.tv_name));
        assertEquals(2, count(page, R.id.act_recycle_view));
        assertEquals("王** 收徒28人", text(page, R.id.rank_recycle_view, 0, R.id.tv_total_money));
        TextView news = (TextView) ((MarqueeView) page.findViewById(R.id.marqueeView)).getChildAt(0);
        // The pattern accepts any name before the phrase and any decimal amount, so the check
        // holds whichever news line the marquee starts with.
        assertTrue(news.getText().toString().matches(".+ 刚刚提现了[0-9.]+元"));
        // today signed (open packet), tomorrow's packet closed
        assertEquals("0.3", text(page, R.id.sign_recycle_view, 0, R.id.tv_sign_status_open_value));
        // Row 0 is today, formatted MM.dd from the store's own clock rather than the device clock.
        assertEquals(STORE.today().format(DateTimeFormatter.ofPattern("MM.dd")),
                text(page, R.id.sign_recycle_view, 0, R.id.tv_date));
        // Row 1, tomorrow, is still closed, so its value is read from the closed-state view, not
        // the open one.
        assertEquals("0.4", text(page, R.id.sign_recycle_view, 1, R.id.tv_sign_status_value));
        assertEquals("关注公众号", text(page, R.id.rec_recycle_view, 0, R.id.tv_game_name));
        assertEquals("看视频领50金币", text(page, R.id.tv_gold_video));

        // entries lead to their pages, and each tap is recorded
        click(item(page.findViewById(R.id.header_recycle_view), 2));
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        click(item(page.findViewById(R.id.earn_recycle_view), 1));
        assertEquals(YYTXActivity.class.getName(), startedClass());
        click(item(page.findViewById(R.id.act_recycle_view), 1));
        assertEquals("welfare_red", started().getStringExtra("welfareKey"));
        // The tap is reported to the server as a behaviour path made of page, key and label. The
        // report arrives later than the started activity, hence the wait.
        waitUntil(() -> onServer(() -> TaskRoutes.state(m).behaviors.contains("home/home_act_welfare/首页_活动_红包福利/")));
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 reloads the recommendation list, replacing its four rows with two.
        waitUntil(() -> count(page, R.id.rec_recycle_view) == 2);
        click(item(page.findViewById(R.id.rec_recycle_view), 0));
        assertEquals(GameDetailActivity.class.getName(), started().getComponent().getClassName());

        // the packet: a video claims it, the balance shows it
        videoReady(page);
        // The video is made ready first, as in every video-claimed step in these tests; then the
        // packet dialog's video button is tapped and the video played through.
        click(dialogWith("看视频领取").findViewById(R.id.iv_read_video));
        watchVideo();
        // The claimed 30 fen shows as ¥ 0.30 once the balance is refreshed after the claim.
        waitUntil(() -> "¥ 0.30".equals(text(page, R.id.tv_total_money)));
        assertEquals(30, (long) onServer(() -> m.amountFen));
        assertTrue(onServer(() -> HomeRoutes.state(m).redClaimed));
    }

    @Test
    public void theGoldVideoPaysUntilTheDaysLimitThenGoes() throws Exception {
        Member m = member();
        synchronized (STORE) {
            // Three of today's five videos are already watched. The first watch below makes it 4/5
            // and pays 50 gold; the one after makes it 5/5 and brings the total to 100.
            HomeRoutes.state(m).videoDay = STORE.today();
            HomeRoutes.state(m).videos = 3;
        }
        FragmentActivity page = host(new HzztHomeFragment());
        waitUntil(() -> shown(page, R.id.tv_gold_video));
        videoReady(page);
        click(page.findViewById(R.id.tv_gold_video));
        watchVideo();
        waitUntil(() -> dialogWith("今日已看4/5个视频") != null);
        assertTrue(dialogWith("+50金币") != null);
        assertEquals(50, (int) onServer(() -> m.gold));
        tap(page, "继续看视频");
        watchVideo();
        waitUntil(() -> dialogWith("今日已看5/5个视频") != null);
        // Reaching 5/5 hides the gold video entry on the page itself, not only in the dialog.
        assertFalse(shown(page, R.id.tv_gold_video));
        // at the limit the dialog's button only closes it
        tap(page, "完成观看视频");
        watchVideo();
        // The final watch pays nothing: gold stays at 2 × 50 and the count stays at 5.
        assertEquals(100, (int) onServer(() -> m.gold));
        assertEquals(5, (int) onServer(() -> HomeRoutes.state(m).videos));
    }

    @Test
    public void aClosedPacketLeadsToTheQQGroupThenToTheSignAndOneYuanReminders() throws Exception {
        // Nothing is seeded, so today is unsigned, which is why the sign reminder appears later in
        // the chain.
        Member m = member();
        FragmentActivity page = host(new HzztHomeFragment());
        waitUntil(() -> dialogWith("看视频领取") != null);
        // Closing the packet instead of claiming it is what starts the chain of reminder dialogs.
        click(dialogWith("看视频领取").findViewById(R.id.iv_close));
        waitUntil(() -> dialogWith("加入官方QQ群，及时获取福利活动") != null);
        tap(page, "立即加入");
        waitUntil(() -> onServer(() -> HomeRoutes.state(m).qqJoined));
        // The join is still recorded on the server even though QQ cannot be opened here, which the
        // toast reports.
        assertEquals("您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试", toast());
        // joined, the chain goes on; the sign reminder, once closed, is not asked for again today
        waitUntil(() -> dialogWith("今日还未签到") != null);
        tap(page, "关闭");
        waitUntil(() -> dialogWith("完成指定任务即可提现1元") != null);
        tap(page, "去提现");
        // The one-yuan reminder's button opens the YYTXActivity cash page, as the grid entry does
        // in the other tests.
        assertEquals(YYTXActivity.class.getName(), startedClass());
    }
}
