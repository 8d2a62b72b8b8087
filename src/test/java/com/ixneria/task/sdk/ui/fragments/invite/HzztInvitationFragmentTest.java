/*
 * Checks the invitation page against the in-test server. apprentice and finish build a master's
 * apprentices and their finished fast tasks on the server. open hosts the fragment through
 * Hosting.host and waits until the invited count has arrived. The tests then read the panels,
 * rules, rows, marquee spans and started intents. The controller is kept in mScreen so @After can
 * end it. InviteRoutes.withoutStat, a static switch that one test turns on, is switched off there
 * as well, so it cannot affect later tests.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;


import host.AppRunner;
import server.InviteRoutes;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.pull;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.ui.fragments.Hosting.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztInvitationFragmentTest {
    /**
     * Set by each test when it hosts the page; close() ends it, so every test hosts before it
     * returns.
     */
    private ActivityController<FragmentActivity> mScreen;

    @After
    public void close() {
        mScreen.pause().stop().destroy();
        // The switch is static, so without this reset a later test would also get answers without
        // the master's stats.
        InviteRoutes.withoutStat = false;
    }

    /** A new member invited by the master, who finished these fast tasks. */
    private static Member apprentice(Member master, String name, String... finished) throws Exception {
        // A new member is made by the store itself; the next step links it to the master by taking
        // the master's invite code as its parent code.
        Member a = onServer(() -> STORE.member(null, null));
        onServer(() -> {
            a.nickName = name;
            // The lambda returns the assigned code only because onServer wants a result; nothing
            // reads it.
            return a.parentInviteCode = master.inviteCode;
        });
        // With no task names, finish changes nothing, leaving an apprentice who has done no task.
        finish(a, finished);
        return a;
    }

    /** The apprentice's fast tasks done and rewarded. */
    private static void finish(Member a, String... tasks) throws Exception {
        onServer(() -> {
            for (String task : tasks) {
                // Each task id gets its own new record with state 6; a repeated id replaces the
                // earlier record under that key.
                TaskRoutes.Fast fast = new TaskRoutes.Fast();
                fast.state = 6;
                TaskRoutes.state(a).fast.put(task, fast);
            }
            return null;
        });
    }

    private FragmentActivity open(String invited) throws Exception {
        mScreen = host(new HzztInvitationFragment());
        FragmentActivity screen = mScreen.get();
        // The person count is read as the sign that the info answer has been applied. It counts
        // apprentices who have finished a task: two apprentices with one finished show 1.
        waitUntil(() -> text(screen, R.id.tv_person_count).equals(invited));
        return screen;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theMasterSeesTheMarqueeHisApprenticesEarningsPanelsRulesAndFirstTask() throws Exception {
        Member master = member();
        onServer(() -> master.nickName = "师父" + master.memberId);
        apprentice(master, "阿甲", "101");
        apprentice(master, "阿乙");
        FragmentActivity screen = open("1");
        // 4.00 is the one finished apprentice's 2 for a first task plus 2 for completing one task,
        // as the rules list below gives them.
        assertEquals("4.00", text(screen, R.id.tv_reward_money));
        TextView news = (TextView) ((ViewGroup) screen.findViewById(R.id.marqueeView)).getChildAt(0);
        String credit = "师父" + master.memberId + "收徒获得2.00元";
        assertEquals(credit, news.getText().toString());
        Spanned spans = (Spanned) news.getText();
        // The span is taken at the last character, and it must begin where 2.00元 begins, so only
        // the amount and its unit are coloured.
        ForegroundColorSpan reward = spans.getSpans(credit.length() - 1, credit.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#FF6155"), reward.getForegroundColor());
        assertEquals(credit.indexOf("2.00元"), spans.getSpanStart(reward));

        assertEquals("第1-5位", text(screen, R.id.tv_primary_person_count));
        assertEquals("第5位以上", text(screen, R.id.tv_senior_person_count));
        assertEquals("2元", text(screen, R.id.tv_primary_reward_money));
        assertEquals("4元", text(screen, R.id.tv_senior_reward_money));
        assertEquals("奖金共计8元", text(screen, R.id.tv_primary_total_money));
        assertTrue(isDrawable(screen.findViewById(R.id.ll_primary_person).getBackground(), R.drawable.shape_talent_bg));
        // With one apprentice counted, the next one is within places 1 to 5, so the primary panel
        // is lit and the senior one dimmed.
        assertTrue(isDrawable(screen.findViewById(R.id.ll_senior_person).getBackground(), R.drawable.shape_not_talent_bg));

        RecyclerView rules = screen.findViewById(R.id.detail_recycler_view);
        // The rule rows are expected in this order, each as title and reward.
        String[][] expected = {{"徒弟首个任务", "2元"}, {"徒弟完成1个任务", "2元"}, {"徒弟完成3个任务", "6元"},
                {"徒弟完成10个任务", "10元"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(item(rules, i), R.id.tv_title));
            assertEquals(expected[i][1], text(item(rules, i), R.id.tv_reward));
        }
        // While fewer than five apprentices count, the next first task pays the primary 2.00.
        assertEquals("下一位徒弟完成首个任务，你可得2.00元", text(screen, R.id.tv_first_task));

        assertEquals("徒弟任务奖励", text(screen, R.id.tv_primary_title));
        assertEquals("1人完成+4元", text(screen, R.id.tv_primary_reward_desc));
        assertEquals("+2", text(screen, R.id.tv_primary_reward_value));
        RecyclerView rows = screen.findViewById(R.id.primary_recycle_view);
        assertEquals("阿甲 已完成1个任务 +4元", text(item(rows, 0), R.id.tv_name) + " "
                + text(item(rows, 0), R.id.tv_status) + " " + text(item(rows, 0), R.id.tv_reward));
        // An apprentice with no finished task is still listed, with +0元.
        assertEquals("阿乙 未完成任务 +0元", text(item(rows, 1), R.id.tv_name) + " "
                + text(item(rows, 1), R.id.tv_status) + " " + text(item(rows, 1), R.id.tv_reward));
        // The ad container is expected to hold exactly one view once the page has loaded.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_ad_container)).getChildCount());
    }

    @Test
    public void itsEntriesOpenTheRecordsTheDiscoverPageAndTheShareAndStrategyDialogs() throws Exception {
        apprentice(member(), "阿丙", "101");
        FragmentActivity screen = open("1");
        // Both entries open the same apprentice record page in the task web view.
        for (int entry : new int[]{R.id.ll_already_invite_count, R.id.ll_reward_money}) {
            click(screen.findViewById(entry));
            Intent page = started();
            assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("apprentice/record.html", page.getStringExtra("url"));
        }
        ViewGroup marquee = screen.findViewById(R.id.marqueeView);
        click(screen.findViewById(R.id.ll_marquee_view));
        assertEquals("discover/discover.html", started().getStringExtra("url"));
        // The first marquee line leads to the discover page, just as its container does.
        click(marquee.getChildAt(0));
        assertEquals("discover/discover.html", started().getStringExtra("url"));

        // Each of the two buttons must open the share dialog; it is dismissed before the next tap,
        // so one share dialog is open at a time.
        for (String invite : new String[]{"邀请好友", "如何邀请"}) {
            tap(screen, invite);
            Dialog share = dialogWith("分享到");
            assertNotNull(invite, share);
            share.dismiss();
        }
        click(screen.findViewById(R.id.iv_share_method));
        Dialog strategy = dialogWith("立即邀请");
        assertTrue(strategy.isShowing());
        // The strategy dialog's confirm opens the share dialog. Cancelling that dialog leaves
        // neither of them showing.
        click(strategy.findViewById(R.id.dlg_ok));
        Dialog share = dialogWith("分享到");
        click(share.findViewById(R.id.dlg_cancel));
        assertFalse(share.isShowing());
        assertFalse(strategy.isShowing());
    }

    @Test
    public void theSeniorPanelLightsFromTheFifthApprenticeAndPullOrResumeShowNewProgress() throws Exception {
        Member master = member();
        Member first = apprentice(master, "一", "101");
        for (String name : new String[]{"二", "三", "四"}) {
            apprentice(master, name, "101");
        }
        // Four apprentices with task 101 count (4 × 4 = 16.00). The fifth has done nothing yet, so
        // the count is 4, the next apprentice is the fifth, the senior panel is lit, and the next
        // first task pays 4.00.
        Member fifth = apprentice(master, "五");
        FragmentActivity screen = open("4");
        assertEquals("16.00", text(screen, R.id.tv_reward_money));
        assertEquals("下一位徒弟完成首个任务，你可得4.00元", text(screen, R.id.tv_first_task));
        assertTrue(isDrawable(screen.findViewById(R.id.ll_senior_person).getBackground(), R.drawable.shape_talent_bg));
        assertTrue(isDrawable(screen.findViewById(R.id.ll_primary_person).getBackground(), R.drawable.shape_not_talent_bg));

        // The first apprentice now has three tasks, and the three-task rule adds 6: 16 + 6 =
        // 22.00.
        finish(first, "102", "103");
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
        pull(layout);
        // The wait also requires the refresh spinner to stop, so the pull has fully ended before
        // the next step.
        waitUntil(() -> text(screen, R.id.tv_reward_money).equals("22.00") && !layout.isRefreshing());

        finish(fifth, "101");
        // A resume, not a pull, reloads the page here. The fifth apprentice's first task pays at
        // the senior rate, 4 plus 2 for one task, so the total becomes 22 + 6 = 28.00 and the
        // count 5.
        mScreen.pause().resume();
        waitUntil(() -> text(screen, R.id.tv_person_count).equals("5"));
        assertEquals("28.00", text(screen, R.id.tv_reward_money));
        // Neither the pull nor the resume opened a page.
        assertNull(started());
    }

    @Test
    public void infoWithoutTheMastersStatsShowsTheRestWithBothPanelsDimmed() throws Exception {
        apprentice(member(), "阿丁", "101");
        // Switched on before hosting, so the very first info answer already lacks the master's
        // stats.
        InviteRoutes.withoutStat = true;
        mScreen = host(new HzztInvitationFragment());
        FragmentActivity screen = mScreen.get();
        // The wait is on a text outside the stats, since the stats are what this answer leaves
        // out.
        waitUntil(() -> text(screen, R.id.tv_primary_reward_desc).equals("1人完成+4元"));
        assertEquals("第1-5位", text(screen, R.id.tv_primary_person_count));
        assertTrue(isDrawable(screen.findViewById(R.id.ll_primary_person).getBackground(), R.drawable.shape_not_talent_bg));
        // Without stats, neither panel is lit.
        assertTrue(isDrawable(screen.findViewById(R.id.ll_senior_person).getBackground(), R.drawable.shape_not_talent_bg));
    }

    @Test
    public void aFailedPullShowsTheErrorViewWhoseRetryShowsThePageAgain() throws Exception {
        // The fragment is kept so that its root view's children can be reached below.
        HzztInvitationFragment page = new HzztInvitationFragment();
        mScreen = host(page);
        FragmentActivity screen = mScreen.get();
        // No apprentice yet, so 0 marks the first load.
        waitUntil(() -> text(screen, R.id.tv_person_count).equals("0"));
        // The root's child 2 is the error view; child 1 is checked as hidden after the retry.
        View error = ((ViewGroup) page.getView()).getChildAt(2);
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        String appUserId = helper.getAppUserId();
        // cut off: a member id that cannot go into a header fails each call before it is sent
        helper.setAppUserId(appUserId + "\n");
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
        pull(layout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE && !layout.isRefreshing());
        // The real id is restored and an apprentice is added, so a successful reload can be told
        // apart by a count of 1.
        helper.setAppUserId(appUserId);
        apprentice(member(), "阿戊", "101");
        // Tapping the error view retries the load.
        click(error);
        waitUntil(() -> text(screen, R.id.tv_person_count).equals("1"));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, ((ViewGroup) page.getView()).getChildAt(1).getVisibility());
    }
}
