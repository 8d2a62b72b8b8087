/*
 * Drives HzztSignActivity against the test server. The first test taps sign repeatedly: it binds
 * the member first, then asks for today's video, then for a task, and finally signs and pays 0.30.
 * The second test starts with today's task done and signed, then claims the task's extra reward,
 * adds one video toward the video reward, and checks the marquee and the links. Server state is
 * read and written under the STORE lock.
 */
package com.ixneria.task.sdk.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;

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
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.Screens.videoLoaded;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztSignActivityTest {

    private static String text(HzztSignActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The page counts as ready once the red_paper_recycler_view list has its seven rows.
     */
    private static HzztSignActivity page() throws Exception {
        HzztSignActivity page = open(HzztSignActivity.class, () -> true);
        waitUntil(() -> ((RecyclerView) page.findViewById(R.id.red_paper_recycler_view)).getAdapter().getItemCount() == 7);
        return page;
    }

    private static String action(HzztSignActivity page, int list, int row, int id) {
        return ((TextView) item(page.findViewById(list), row).findViewById(id)).getText().toString();
    }

    /**
     * Marks a task as done today on the server, setting both the day and the time.
     */
    private static void taskDoneToday(Member m) {
        synchronized (STORE) {
            TaskRoutes.state(m).lastDoneOn = STORE.today();
            TaskRoutes.state(m).lastDoneAt = STORE.now();
        }
    }

    @Test
    public void signingAsksForEachMissingConditionThenSigns() throws Exception {
        Member m = member();
        HzztSignActivity page = page();
        assertEquals("今日签到", text(page, R.id.tv_sign_status));
        assertEquals("0.30", text(page, R.id.tv_sign_status_value));
        assertEquals("明日签到", text(page, R.id.tv_next_sign));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_back).getVisibility());
        assertEquals("去观看", action(page, R.id.sign_task_recycler_view, 0, R.id.tv_task_action));

        // WeChat first
        click(page.findViewById(R.id.tv_sign_status));
        // The member starts unbound, so the first tap binds them and asks for a retry through a
        // toast.
        waitUntil(() -> "微信绑定成功，请重试！".equals(toast()));
        assertTrue(m.wechatBound);
        // then today's video
        videoLoaded();
        click(page.findViewById(R.id.tv_sign_status));
        waitUntil(() -> dialogWith("观看一个视频") != null);
        tap(page, "去观看");
        watchVideo();
        waitUntil(() -> "已完成".equals(action(page, R.id.sign_task_recycler_view, 0, R.id.tv_task_action)));
        // The server records today as the video day. onServer reads it under the lock.
        assertEquals(STORE.today(), onServer(() -> SignRoutes.state(m).videoOn));
        // then a task: the dialog offers some
        click(page.findViewById(R.id.tv_sign_status));
        waitUntil(() -> dialogWith("完成一个任务") != null);
        tap(page, "去完成");
        // Tapping "去完成" opens a second dialog that lists tasks, one of them "关注公众号".
        waitUntil(() -> dialogWith("关注公众号") != null);

        // With the bind, the video and a task all in place, the next tap signs.
        taskDoneToday(m);
        click(page.findViewById(R.id.tv_sign_status));
        waitUntil(() -> dialogWith("获得0.30元") != null);
        // "获得0.30元" is 30 fen added to the member's balance.
        assertEquals(30, m.amountFen);
        tap(page, "明日再来");
        waitUntil(() -> "今日已签".equals(text(page, R.id.tv_already_sign)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_already_sign).getVisibility());
        assertEquals("0.30", text(page, R.id.tv_already_get_money));
    }

    @Test
    public void extraRewardsTheMarqueeAndTheLinks() throws Exception {
        Member m = member();
        // Today's task and sign are set before the page opens, so it shows them on its first load.
        taskDoneToday(m);
        synchronized (STORE) {
            SignRoutes.state(m).signed.put(STORE.today(), 30L);
        }
        HzztSignActivity page = page();
        // the task reward can be claimed; the video one wants videos
        assertEquals("可领取", action(page, R.id.extract_recycle_view, 2, R.id.tv_sign_extract_action));
        click(item(page.findViewById(R.id.extract_recycle_view), 2));
        waitUntil(() -> dialogWith("+0.20元") != null);
        // "+0.20元" is 20 fen added to the balance.
        assertEquals(20, m.amountFen);
        tap(page, "继续赚钱");
        waitUntil(() -> "已领取".equals(action(page, R.id.extract_recycle_view, 2, R.id.tv_sign_extract_action)));

        videoLoaded();
        click(item(page.findViewById(R.id.extract_recycle_view), 1));
        watchVideo();
        // One watched video brings the video reward's count to "1/3".
        waitUntil(() -> "1/3".equals(action(page, R.id.extract_recycle_view, 1, R.id.tv_sign_extract_count)));

        // today's signers pass by in the marquee; it and the rules lead to their pages
        MarqueeView marquee = page.findViewById(R.id.marqueeView);
        // The marquee may hold several lines, so it is enough that any child shows this member's
        // sign.
        boolean listed = false;
        for (int i = 0; i < marquee.getChildCount(); i++) {
            listed |= ((TextView) marquee.getChildAt(i)).getText().toString().equals(m.nickName + " 今日签到领取了0.30元");
        }
        assertTrue(listed);
        click(page.findViewById(R.id.ll_marquee_view));
        // Screens.started removes the intent it returns, so the next check sees the following
        // start.
        assertEquals("discover/discover.html", started().getStringExtra("url"));
        click(page.findViewById(R.id.tv_sign_detail));
        assertEquals("sign/signDetail.html", started().getStringExtra("url"));
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }
}
