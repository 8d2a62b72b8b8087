/*
 * Drives the four withdraw screens (red, blue, orange and yellow) against the test server. The
 * member's binding and balance are set up front, and the tests wait for four amounts. They pick an
 * amount by tapping its row and waiting for the check's loading dialog to close, then tap
 * tv_withdraw and read the server's withdraw records. WithdrawRoutes' static switches requirePhone
 * and refuseInfo change the server's answers and are reset after every test. COLOURS and MARKS are
 * parallel: index i pairs a screen with the stroke drawable it uses to mark the picked amount.
 */
package com.ixneria.task.sdk.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import host.AppRunner;
import server.Member;
import server.WithdrawRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.loading;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztWithDrawActivityTest {

    private static final Class<?>[] COLOURS = {HzztWithDrawActivity.class, HzztBlueWithDrawActivity.class,
            HzztOrangeWithDrawActivity.class, HzztYellowWithDrawActivity.class};
    private static final int[] MARKS = {R.drawable.shape_rectangle_stroke_red, R.drawable.shape_rectangle_stroke_blue,
            R.drawable.shape_rectangle_stroke_orange, R.drawable.shape_rectangle_stroke_yellow};

    @After
    public void defaultWithdrawRules() {
        // These switches are static, so a test that turns one on would leak it into the following
        // tests without this reset.
        WithdrawRoutes.requirePhone = false;
        WithdrawRoutes.refuseInfo = false;
    }

    /**
     * Sets the member's bind flag and balance in fen under the lock, before any screen loads them.
     */
    private static Member member(boolean wechat, long fen) throws Exception {
        Member m = com.ixneria.task.sdk.Screens.member();
        synchronized (STORE) {
            m.wechatBound = wechat;
            m.amountFen = fen;
        }
        return m;
    }

    /**
     * Returns only once the amounts list has its four rows.
     */
    private static <T extends Activity> T screen(Class<T> cls) throws Exception {
        T opened = open(cls, () -> true);
        waitUntil(() -> amounts(opened).getAdapter().getItemCount() == 4);
        return opened;
    }

    private static RecyclerView amounts(Activity screen) {
        return screen.findViewById(R.id.cash_recycler);
    }

    /** Taps the amount at this place of the list and waits for its check. */
    private static void pick(Activity screen, int position) throws Exception {
        // Tapping a row starts a server check of that amount. Waiting until no loading dialog
        // shows means its answer and dialog are in.
        click(item(amounts(screen), position));
        waitUntil(() -> !loading());
    }

    /**
     * Counts the member's withdraw records under the lock, since the server thread adds to them.
     */
    private static int records(Member m) {
        synchronized (STORE) {
            return WithdrawRoutes.state(m).records.size();
        }
    }

    /** The WeChat or Alipay channel of a screen (a frame on the red and yellow ones). */
    private static View channel(Activity screen, boolean wechat) {
        // The red and yellow screens use fl_* frames and the others use ll_* layouts, so this
        // falls back to the ll_* id when the frame is absent.
        View frame = screen.findViewById(wechat ? R.id.fl_wechat_container : R.id.fl_zfb_container);
        return frame != null ? frame : screen.findViewById(wechat ? R.id.ll_wechat_container : R.id.ll_zfb_container);
    }

    /**
     * True when the row's fl_cash_money background shares its constant state with the given
     * drawable resource.
     */
    private static boolean marked(Activity screen, int position, int mark) {
        return isDrawable(item(amounts(screen), position).findViewById(R.id.fl_cash_money).getBackground(), mark);
    }

    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theScreenShowsTheMemberAndAmountsAndBindsWechatAndAlipay() throws Exception {
        // A balance of 2500 fen shows as "25".
        Member m = member(false, 2500);
        HzztWithDrawActivity screen = screen(HzztWithDrawActivity.class);
        waitUntil(() -> m.nickName.equals(((TextView) screen.findViewById(R.id.tv_cash_account)).getText().toString()));
        assertEquals("25", ((TextView) screen.findViewById(R.id.tv_reward_money)).getText().toString());
        assertEquals("0.3元", ((TextView) item(amounts(screen), 0).findViewById(R.id.tv_cash_value)).getText());

        // WeChat is not bound: the prompt authorises it, and the page reloads bound
        assertTrue(visible(screen, R.id.tv_wechat_bind_status));
        // The fl_wechat_container channel starts unbound. "去授权" binds it, and the reload hides its
        // status prompt.
        tap(screen, "去授权");
        waitUntil(() -> !visible(screen, R.id.tv_wechat_bind_status));
        assertTrue(m.wechatBound);

        // the Alipay tab shows its amounts and asks for the account
        click(screen.findViewById(R.id.fl_zfb_container));
        // The fl_zfb_container channel lists two amounts, against the four shown first.
        assertEquals(2, amounts(screen).getAdapter().getItemCount());
        // The dialog is kept here so its inputs can be filled after the empty confirm.
        Dialog bind = dialogWith("绑定支付宝");
        // Confirming with nothing entered only shows a toast and keeps the dialog open.
        tap(screen, "确定");
        assertEquals("请输入支付宝账号", toast());
        ((EditText) bind.findViewById(R.id.dlg_input1)).setText("pay@example.cn");
        ((EditText) bind.findViewById(R.id.dlg_input2)).setText("张三");
        tap(screen, "确定");
        waitUntil(() -> !visible(screen, R.id.tv_zfb_bind_status));
        assertEquals("pay@example.cn", m.payAccount);
        assertEquals("张三", m.payName);

        click(screen.findViewById(R.id.tv_cash_record));
        assertEquals("bill/withdrawBill.html", started().getStringExtra("url"));
    }

    @Test
    public void anAmountsCheckLeadsToTheSignPageTheOneYuanPageOrATask() throws Exception {
        // 100 fen is enough for neither 1 yuan nor 20 yuan. Rows 0, 1 and 3 each lead to a
        // different dialog.
        Member m = member(true, 100);
        HzztWithDrawActivity screen = screen(HzztWithDrawActivity.class);
        // 0.3 yuan wants today's sign first
        pick(screen, 0);
        tap(screen, "去签到");
        assertEquals(HzztSignActivity.class.getName(), started().getComponent().getClassName());
        // 1 yuan is the one-yuan page's
        pick(screen, 1);
        tap(screen, "去提现");
        assertEquals(YYTXActivity.class.getName(), started().getComponent().getClassName());
        // 20 yuan is more than the balance: a task is offered, and the button does nothing
        pick(screen, 3);
        assertNotNull(dialogWith("余额不足，做个任务再来提现"));
        // The refused amount stays picked, yet the button sends nothing, so the record count stays
        // 0.
        click(screen.findViewById(R.id.tv_withdraw));
        tap(screen, "继续赚钱");
        Intent task = started();
        assertEquals(FastTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        // The offered task is started with taskFastId "101".
        assertEquals("101", task.getStringExtra("taskFastId"));
        assertEquals(0, records(m));
    }

    @Test
    public void anAllowedAmountIsWithdrawnAndFiveYuanOnlyOnceADay() throws Exception {
        // 3000 fen is enough for row 2. After one withdrawal 2500 fen remain, so row 2 takes 500
        // fen.
        Member m = member(true, 3000);
        HzztWithDrawActivity screen = screen(HzztWithDrawActivity.class);
        click(screen.findViewById(R.id.tv_withdraw));
        // With nothing picked, the button only asks for an amount.
        assertEquals("请选择提现金额", toast());
        pick(screen, 2);
        click(screen.findViewById(R.id.tv_withdraw));
        waitUntil(() -> dialogWith("奖励已下发") != null);
        assertEquals(1, records(m));
        assertEquals(2500, m.amountFen);
        waitUntil(() -> "25".equals(((TextView) screen.findViewById(R.id.tv_reward_money)).getText().toString()));
        // the amounts are reloaded too: the picked one is no longer marked
        waitUntil(() -> isDrawable(item(amounts(screen), 2).findViewById(R.id.fl_cash_money).getBackground(),
                R.drawable.shape_rectangle_stroke_gray));

        // the same day, five yuan says its limit is reached and offers tasks instead
        click(dialogWith("奖励已下发").findViewById(R.id.iv_close));
        // On the same day, a second pick of row 2 is refused by the check instead of being
        // allowed.
        pick(screen, 2);
        assertNotNull(dialogWith("今日5元提现已达上限"));
        tap(screen, "继续赚钱");
        waitUntil(() -> dialogWith("关注公众号") != null);
        tap(screen, "关注公众号");
        assertEquals("101", started().getStringExtra("taskFastId"));
    }

    @Test
    public void aWithdrawalThatNeedsAPhoneGetsOneBoundThenTheScreenReloads() throws Exception {
        // The server now asks for a phone before a withdrawal goes through.
        WithdrawRoutes.requirePhone = true;
        Member m = member(true, 3000);
        HzztWithDrawActivity screen = screen(HzztWithDrawActivity.class);
        pick(screen, 3);
        click(screen.findViewById(R.id.tv_withdraw));
        waitUntil(() -> dialogWith("绑定手机号码才能提现") != null);
        tap(screen, "去绑定");
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The bind screen is started for a result, with request code 1001 and "fromWithDraw" set.
        assertEquals(1001, asked.requestCode);
        assertTrue(asked.intent.getBooleanExtra("fromWithDraw", false));

        // The bind screen is built from the intent that was asked for, so it gets the same extras.
        HzztBindPhoneActivity bind = Robolectric.buildActivity(HzztBindPhoneActivity.class, asked.intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_phone_number)).setText("13800138000");
        click(bind.findViewById(R.id.bind_phone_get_code));
        // The code is sent to the server asynchronously. Once it is there, it is read back under
        // the lock and typed in.
        waitUntil(() -> !onServer(() -> WithdrawRoutes.state(m).phoneCode).isEmpty());
        ((EditText) bind.findViewById(R.id.bind_phone_code)).setText(onServer(() -> WithdrawRoutes.state(m).phoneCode));
        click(bind.findViewById(R.id.bind_phone_confirm));
        waitUntil(bind::isFinishing);
        assertEquals("13800138000", m.phone);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // the answer reloads the amounts: the picked one is no longer marked
        View picked = item(amounts(screen), 3).findViewById(R.id.fl_cash_money);
        // Until the result is delivered, row 3 keeps the red stroke of the pick.
        assertTrue(isDrawable(picked.getBackground(), R.drawable.shape_rectangle_stroke_red));
        // Hands the bind screen's result back to the withdraw screen, which reloads and drops the
        // pick.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        waitUntil(() -> isDrawable(item(amounts(screen), 3).findViewById(R.id.fl_cash_money).getBackground(),
                R.drawable.shape_rectangle_stroke_gray));
        pick(screen, 3);
        click(screen.findViewById(R.id.tv_withdraw));
        waitUntil(() -> records(m) == 1);
    }

    @Test
    public void eachColourShowsItsAmountsWithdrawsAndOpensItsRecords() throws Exception {
        // 100000 fen is enough for one 20-yuan withdrawal on each of the four screens.
        Member m = member(true, 100000);
        // These are in COLOURS order. The blue and orange pages do not follow the numbering of
        // their place.
        String[] bills = {"bill/withdrawBill.html", "bill/withdrawBill2.html", "bill/withdrawBill1.html",
                "bill/withdrawBill3.html"};
        for (int i = 0; i < COLOURS.length; i++) {
            // An unchecked cast, so screen() can take classes held in a Class<?>[].
            Activity screen = screen((Class<Activity>) COLOURS[i]);
            waitUntil(() -> m.nickName.equals(((TextView) screen.findViewById(R.id.tv_cash_account)).getText().toString()));
            pick(screen, 3);
            View picked = item(amounts(screen), 3).findViewById(R.id.fl_cash_money);
            assertTrue(COLOURS[i].getSimpleName(), isDrawable(picked.getBackground(), MARKS[i]));
            click(screen.findViewById(R.id.tv_withdraw));
            // A final copy for the lambda. After screen i the member has i + 1 records.
            int done = i + 1;
            waitUntil(() -> records(m) == done);
            click(screen.findViewById(R.id.tv_cash_record));
            assertEquals(bills[i], started().getStringExtra("url"));
        }
    }

    @Test
    public void withoutTheWithdrawInfoTheChannelTapsShowNoAmounts() throws Exception {
        WithdrawRoutes.refuseInfo = true;
        for (Class<?> colour : COLOURS) {
            // With refuseInfo on, the amounts may never arrive, so the wait is only for the
            // loading dialog to close.
            Activity screen = open((Class<Activity>) colour, () -> !loading());
            click(channel(screen, true));
            click(channel(screen, false));
            // Tapping either channel leaves the list empty on every colour.
            assertEquals(colour.getSimpleName(), 0, amounts(screen).getAdapter().getItemCount());
        }
    }

    @Test
    public void onlyTheAmountLastAllowedIsSentAndOnlyOnce() throws Exception {
        Member m = member(true, 100000);
        for (int i = 0; i < COLOURS.length; i++) {
            Activity screen = screen((Class<Activity>) COLOURS[i]);
            // The records left by earlier colours are the baseline for this colour.
            int done = records(m);
            // 20 yuan is allowed, then 1 yuan is sent to the one-yuan page: the button sends nothing
            pick(screen, 3);
            // Picking row 1 after row 3 replaces the allowed pick with the one-yuan one. The
            // button must then send nothing and must not show "请到一元提现页面提现".
            pick(screen, 1);
            assertNotNull(dialogWith("可去提现一元"));
            click(screen.findViewById(R.id.tv_withdraw));
            waitUntil(() -> !loading());
            assertNotEquals(COLOURS[i].getSimpleName(), "请到一元提现页面提现", toast());

            pick(screen, 3);
            click(screen.findViewById(R.id.tv_withdraw));
            // A fresh pick of row 3 sends exactly one record.
            waitUntil(() -> records(m) == done + 1);
            // the reload drops the pick, so the button asks for an amount again
            int mark = MARKS[i];
            // The reload after sending clears the colour's mark from row 3.
            waitUntil(() -> !marked(screen, 3, mark));
            // A second tap finds no pick, so it shows the toast and adds no record.
            click(screen.findViewById(R.id.tv_withdraw));
            assertEquals("请选择提现金额", toast());
            waitUntil(() -> !loading());
            assertEquals(done + 1, records(m));
        }
    }

    @Test
    public void anotherChannelDropsTheAmountPicked() throws Exception {
        Member m = member(true, 100000);
        synchronized (STORE) {
            // The channel(screen, false) side already has an account, so switching to it needs no
            // bind dialog.
            m.payAccount = "pay@example.cn";
            m.payName = "张三";
        }
        for (int i = 0; i < COLOURS.length; i++) {
            Activity screen = screen((Class<Activity>) COLOURS[i]);
            pick(screen, 3);
            // Switching channels clears the row 3 pick, so the button asks for an amount instead
            // of sending.
            click(channel(screen, false));
            click(screen.findViewById(R.id.tv_withdraw));
            assertEquals(COLOURS[i].getSimpleName(), "请选择提现金额", toast());
            click(channel(screen, true));
            // Switching back does not restore the earlier pick.
            assertFalse(marked(screen, 3, MARKS[i]));
        }
        waitUntil(() -> !loading());
        // No tap in this test sends anything, on any of the four screens.
        assertEquals(0, records(m));
    }

    @Test
    public void aReloadOnTheAlipayChannelMarksWechatAsTheAmountsShown() throws Exception {
        Member m = member(true, 100000);
        // Only the blue and orange screens, each with its own selected icon.
        Class<?>[] screens = {HzztBlueWithDrawActivity.class, HzztOrangeWithDrawActivity.class};
        int[] selected = {R.drawable.ic_blue_select_status, R.drawable.ic_orange_select_status};
        for (int i = 0; i < screens.length; i++) {
            synchronized (STORE) {
                // The account is cleared before each screen so the bind dialog appears again.
                m.payAccount = "";
            }
            Activity screen = screen((Class<Activity>) screens[i]);
            click(channel(screen, false));
            Dialog bind = dialogWith("绑定支付宝");
            ((EditText) bind.findViewById(R.id.dlg_input1)).setText("pay@example.cn");
            ((EditText) bind.findViewById(R.id.dlg_input2)).setText("张三");
            tap(screen, "确定");
            waitUntil(() -> !visible(screen, R.id.tv_zfb_bind_status));
            // After binding, the reload lists four amounts and marks the iv_wechat_bind_status
            // icon as selected, even though the fl_zfb_container side was just tapped.
            assertEquals(4, amounts(screen).getAdapter().getItemCount());
            ImageView wechat = screen.findViewById(R.id.iv_wechat_bind_status);
            ImageView zfb = screen.findViewById(R.id.iv_zfb_bind_status);
            assertTrue(screens[i].getSimpleName(), isDrawable(wechat.getDrawable(), selected[i]));
            assertTrue(isDrawable(zfb.getDrawable(), R.drawable.ic_unselect_status));
        }
    }
}
