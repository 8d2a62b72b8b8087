/*
 * Checks the one-yuan withdrawal page. It counts the tasks still to do, leads to them and
 * recommends the first one in a dialog. Once they are done, the cash button first binds WeChat,
 * then withdraws one yuan once a day. If the page info is refused, the button does nothing. opened
 * checks the last started intent. refuseInfo is a static switch on the server routes, so
 * infoServed resets it after each test.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;
import server.WithdrawRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.loading;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class YYTXActivityTest {

    @After
    public void infoServed() {
        // Resetting the switch after each test keeps later tests from getting the refusal.
        WithdrawRoutes.refuseInfo = false;
    }

    private static String text(YYTXActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Every page opened from here must carry senseCode "yytx" along with the task id in the given
     * extra.
     */
    private static void opened(Class<?> detail, String extra, String id) {
        Intent intent = started();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(extra));
        assertEquals("yytx", intent.getStringExtra("senseCode"));
    }

    @Test
    public void thePageShowsTheTasksStillToDoAndLeadsToThem() throws Exception {
        YYTXActivity screen = open(YYTXActivity.class, () -> true);
        // By default two tasks are left. The third row is the game, which opens game 201; the
        // others open fast task 101.
        waitUntil(() -> "还差2个任务可提现".equals(text(screen, R.id.tv_left_count)));
        RecyclerView tasks = screen.findViewById(R.id.recycle_view);
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals("消除乐园", ((TextView) item(tasks, 2).findViewById(R.id.tv_task_name)).getText());
        assertEquals("去完成", ((TextView) item(tasks, 2).findViewById(R.id.tv_task_status_desc)).getText());

        // the first task to do is recommended at once
        assertTrue(dialogWith("关注公众号") != null);
        // "继续赚钱" in the recommendation dialog opens the first task still to do.
        tap(screen, "继续赚钱");
        opened(FastTaskDetailActivity.class, "taskFastId", "101");
        click(item(tasks, 2));
        opened(GameDetailActivity.class, "taskGameId", "201");
        // While tasks are left, the cash button opens the first task instead of withdrawing.
        click(screen.findViewById(R.id.tv_cash_click));
        opened(FastTaskDetailActivity.class, "taskFastId", "101");

        // another look at the tasks recommends none again
        click(screen.findViewById(R.id.tv_refresh_task));
        waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
        // A refresh reloads the three rows, and the recommendation dialog must not appear again.
        assertNull(dialogWith("关注公众号"));
    }

    @Test
    public void withTheTasksDoneItBindsWechatThenWithdrawsOneYuanOnceADay() throws Exception {
        Member m = member();
        synchronized (STORE) {
            TaskRoutes.Fast fast = new TaskRoutes.Fast();
            // A fast task in state 6 and a game with status "3" count as done, leaving zero tasks.
            // The balance is set to 150 fen.
            fast.state = 6;
            TaskRoutes.state(m).fast.put("101", fast);
            TaskRoutes.Game game = new TaskRoutes.Game();
            game.status = "3";
            TaskRoutes.state(m).games.put("201", game);
            m.amountFen = 150;
        }
        YYTXActivity unbound = open(YYTXActivity.class, () -> true);
        waitUntil(() -> "还差0个任务可提现".equals(text(unbound, R.id.tv_left_count)));
        assertEquals("已满足条件，立即提现1元到微信零钱", text(unbound, R.id.tv_cash_click));
        // With nothing left to do, the refresh button is gone.
        assertEquals(View.GONE, unbound.findViewById(R.id.tv_refresh_task).getVisibility());

        // not bound yet: the tap binds WeChat
        click(unbound.findViewById(R.id.tv_cash_click));
        waitUntil(() -> "微信绑定成功".equals(toast()));
        assertTrue(m.wechatBound);
        assertEquals(0, onServer(() -> WithdrawRoutes.state(m).records.size()).intValue());

        // The page is opened again after the binding, and this time the tap withdraws.
        YYTXActivity screen = open(YYTXActivity.class, () -> true);
        waitUntil(() -> "还差0个任务可提现".equals(text(screen, R.id.tv_left_count)));
        click(screen.findViewById(R.id.tv_cash_click));
        waitUntil(() -> dialogWith("提现成功，请稍后查看微信零钱记录，如有问题请联系客服解决") != null);
        // One yuan is 100 fen, so the balance goes from 150 to 50 and one record is added.
        assertEquals(50, m.amountFen);
        assertEquals(1, onServer(() -> WithdrawRoutes.state(m).records.size()).intValue());
        tap(screen, "确定");
        // the reload shows the withdrawal in the winners' marquee
        MarqueeView marquee = screen.findViewById(R.id.marqueeView);
        // After the dialog is closed, the reload puts the member's own withdrawal of 1.00 yuan
        // first in the marquee.
        waitUntil(() -> marquee.getChildCount() > 0
                && ((TextView) marquee.getChildAt(0)).getText().toString().equals(m.nickName + " 刚刚提现了1.00元"));

        // A second tap the same day gets the limit dialog, and the record count stays at 1.
        click(screen.findViewById(R.id.tv_cash_click));
        waitUntil(() -> dialogWith("今日已提现1元，明天再来吧") != null);
        assertEquals(1, onServer(() -> WithdrawRoutes.state(m).records.size()).intValue());
    }

    @Test
    public void withoutThePageInfoTheButtonDoesNothing() throws Exception {
        // With the page info refused, the page is waited on until it stops loading and must show
        // "服务繁忙".
        WithdrawRoutes.refuseInfo = true;
        YYTXActivity screen = open(YYTXActivity.class, () -> !loading());
        assertEquals("服务繁忙", toast());
        click(screen.findViewById(R.id.tv_cash_click));
        // Without the info the cash button starts no page at all.
        assertNull(started());
    }
}
