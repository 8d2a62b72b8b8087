/*
 * Checks the invite pages that ComContainerActivity opens for the "invite" jump, once for each
 * styleType in STYLES. A test first sets the helper's app style type and then waits until the
 * max-reward text has filled in from the server. Helpers on the fake server make invitees whose
 * parent invite code is the master's, and each invitee has fast task 101 in state 6. Counts carry
 * over between loop iterations, so iteration i expects i or i+1 invitees. Each iteration destroys
 * its screen and clears mScreen, and the @After step resets the style type and closes any screen
 * still open.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.ComContainerActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import host.AppRunner;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game (styles fs, immortal) and video (the others) invite pages, as the style screens open
 * them in ComContainerActivity.
 */
@RunWith(AppRunner.class)
public class InvitePagesTest {
    /**
     * The styleType extras. Every test runs its checks once for each entry.
     */
    private static final String[] STYLES = {"fs", "official"};
    private ActivityController<ComContainerActivity> mScreen;

    @After
    public void close() {
        // Resets the style type so that a test that changed it does not affect the next one.
        HzztSdkHelper.getInstance().setAppStyleType(0);
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
    }

    /**
     * Calls member() before building the activity. setup() carries the activity through to
     * resumed. The wait only returns once the first reward answer has reached the screen.
     */
    private ComContainerActivity open(String styleType, int style) throws Exception {
        member();
        HzztSdkHelper.getInstance().setAppStyleType(style);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComContainerActivity.class)
                .putExtra("jumpType", "invite").putExtra("styleType", styleType);
        // Kept in mScreen so that close() can tear it down if an assertion fails partway through.
        mScreen = Robolectric.buildActivity(ComContainerActivity.class, intent).setup();
        ComContainerActivity screen = mScreen.get();
        waitUntil(() -> !text(screen, R.id.tv_max_reward).isEmpty());
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A new member invited by the master, who finished the fast task 101. */
    private static void apprentice(Member master) throws Exception {
        // Two server calls: the first stores a new member, the second links it to the master and
        // records task 101 for it.
        Member a = onServer(() -> STORE.member(null, null));
        onServer(() -> {
            a.parentInviteCode = master.inviteCode;
            TaskRoutes.Fast fast = new TaskRoutes.Fast();
            fast.state = 6;
            return TaskRoutes.state(a).fast.put("101", fast);
        });
    }

    @Test
    public void bothPagesShowTheSchemeAndTheirBackIconClosesTheContainer() throws Exception {
        for (int i = 0; i < STYLES.length; i++) {
            String styleType = STYLES[i];
            apprentice(member());
            // Style 6 for fs and 11 for the others. Both lie inside the 6..11 range in which the
            // last test expects the back icon.
            ComContainerActivity screen = open(styleType, styleType.equals("fs") ? 6 : 11);
            // Passing styleType as the message shows which iteration failed.
            assertEquals(styleType, "22.00", text(screen, R.id.tv_max_reward));
            assertEquals("师父奖励规则", text(screen, R.id.tv_master_reward_rule));
            assertEquals("徒弟每完成一档任务，你都能获得对应奖励，每位徒弟最多为你带来22元", text(screen, R.id.tv_reward_rule));
            RecyclerView steps = screen.findViewById(R.id.recycle_view_way);
            assertEquals(3, steps.getAdapter().getItemCount());
            // The third step's serial number and content are joined with a space and compared as
            // one string.
            assertEquals("3 好友完成任务，你获得奖励", text(item(steps, 2), R.id.tv_serial_num) + " "
                    + text(item(steps, 2), R.id.tv_content));
            RecyclerView levels = screen.findViewById(R.id.recycle_view);
            assertEquals(3, levels.getAdapter().getItemCount());
            View second = item(levels, 1);
            // The second level's title, task count and reward are joined with spaces, as on the
            // third step above.
            assertEquals("渐入佳境 徒弟完成3个任务 奖励6.00元", text(second, R.id.tv_reward_level_title) + " "
                    + text(second, R.id.tv_task_num_desc) + " " + text(second, R.id.tv_task_reward_desc));
            assertTrue(isDrawable(item(levels, 0).getBackground(), R.drawable.ic_invite_reward_first_bg));
            assertTrue(isDrawable(second.getBackground(), R.drawable.ic_invite_reward_second_bg));
            // The invitees add up over the loop: one after the first iteration, two after the
            // second.
            assertEquals(String.valueOf(i + 1), text(screen, R.id.tv_invite_count));
            // Each invitee who finished task 101 adds 4.00, so one invitee shows 4.00 and two show
            // 8.00.
            assertEquals(i == 0 ? "4.00" : "8.00", text(screen, R.id.tv_invite_reward));

            View back = screen.findViewById(R.id.iv_back);
            assertEquals(View.VISIBLE, back.getVisibility());
            click(back);
            assertTrue(screen.isFinishing());
            // Tears the screen down here and clears mScreen, so close() does not destroy it a
            // second time.
            mScreen.pause().stop().destroy();
            mScreen = null;
        }
    }

    @Test
    public void aPullShowsNewCountsAndTheEntriesOpenTheRecordsAndTheShareDialog() throws Exception {
        for (int i = 0; i < STYLES.length; i++) {
            String styleType = STYLES[i];
            Member master = member();
            // Style 0 is used because this test does not look at the back icon.
            ComContainerActivity screen = open(styleType, 0);
            // Taken before the new invitee exists: 0 on the first pass and 1 on the second,
            // carried over.
            assertEquals(String.valueOf(i), text(screen, R.id.tv_invite_count));
            apprentice(master);
            SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
            pull(layout);
            String count = String.valueOf(i + 1);
            // Waits for both the new count and the end of the spinner, so the assertions below see
            // the refreshed data.
            waitUntil(() -> text(screen, R.id.tv_invite_count).equals(count) && !layout.isRefreshing());
            assertEquals(i == 0 ? "4.00" : "8.00", text(screen, R.id.tv_invite_reward));

            // Both the count row and the reward row must open TaskWebViewActivity with the same
            // record page.
            for (int entry : new int[]{R.id.rl_invite_count, R.id.rl_invite_reward}) {
                click(screen.findViewById(entry));
                Intent page = started();
                assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("apprentice/record.html", page.getStringExtra("url"));
            }
            // Each invite view must open the share dialog, which is dismissed before the next tap.
            for (int invite : new int[]{R.id.iv_invite, R.id.fl_invite}) {
                click(screen.findViewById(invite));
                assertTrue(styleType, dialogWith("分享到").isShowing());
                dialogWith("分享到").dismiss();
            }
            mScreen.pause().stop().destroy();
            mScreen = null;
        }
    }

    @Test
    public void aFailedPullEndsAndTheRetryLoads() throws Exception {
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        for (String styleType : STYLES) {
            ComContainerActivity screen = open(styleType, 0);
            ViewGroup page = null;
            // Keeps the view of the last HzztBaseFragment in the container, which is the invite
            // page.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                page = f instanceof HzztBaseFragment ? (ViewGroup) f.getView() : page;
            }
            // As in the web fragment test, the root's children 1 and 2 are the loading and error
            // views.
            View loading = page.getChildAt(1);
            View error = page.getChildAt(2);
            String appUserId = helper.getAppUserId();
            // cut off: a member id that cannot go into a header fails each call before it is sent
            helper.setAppUserId(appUserId + "\n");
            SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
            pull(layout);
            waitUntil(() -> error.getVisibility() == View.VISIBLE && !layout.isRefreshing());
            // The id is put back before the tap on the error view, so the retry succeeds. Doing it
            // after the tap would make the retry fail as well.
            helper.setAppUserId(appUserId);
            click(error);
            // The retry counts as done only when both the error view and the loading view are
            // gone.
            waitUntil(() -> error.getVisibility() == View.GONE && loading.getVisibility() == View.GONE);
            mScreen.pause().stop().destroy();
            mScreen = null;
        }
    }

    @Test
    public void theBackIconShowsOnlyInStyles6To11() {
        for (String styleType : STYLES) {
            // 5 and 12 lie just outside the range and 6 and 11 on its edges, so both boundaries
            // are tested.
            for (int style : new int[]{5, 6, 11, 12}) {
                HzztSdkHelper.getInstance().setAppStyleType(style);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComContainerActivity.class)
                        .putExtra("jumpType", "invite").putExtra("styleType", styleType);
                // Only created and started, never resumed. The check reads nothing but the back
                // icon's visibility.
                ActivityController<ComContainerActivity> screen = Robolectric.buildActivity(ComContainerActivity.class,
                        intent).create().start();
                boolean shown = screen.get().findViewById(R.id.iv_back).getVisibility() == View.VISIBLE;
                assertEquals(styleType + " " + style, style >= 6 && style <= 11, shown);
                screen.stop().destroy();
            }
        }
    }
}
