/*
 * Drives the welfare ladder page through open, which starts it for a welfare key and waits for its
 * four rows. The helpers rows, button and rowOpen read one row's views. One test walks row 0 from
 * its task and video buttons to finished, which opens row 1. One checks that a tap made while the
 * ad is still loading still plays the video. One repeats the ladder for each theme key, checking
 * the theme's title image and button background.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;
import server.WelfareRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.videoReady;
import static com.ixneria.task.sdk.Screens.watchVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class WelfareRedPaperActivityTest {

    /**
     * Calls member() first, then waits until the adapter holds the four ladder rows, so callers
     * can read rows at once.
     */
    private static ActivityController<WelfareRedPaperActivity> open(String key) throws Exception {
        member();
        Intent intent = new Intent().putExtra("welfareKey", key);
        ActivityController<WelfareRedPaperActivity> screen =
                Robolectric.buildActivity(WelfareRedPaperActivity.class, intent).setup();
        waitUntil(() -> rows(screen.get()).getAdapter().getItemCount() == 4);
        return screen;
    }

    private static RecyclerView rows(WelfareRedPaperActivity screen) {
        return screen.findViewById(R.id.recycle_view);
    }

    private static TextView button(WelfareRedPaperActivity screen, int row, int id) {
        return item(rows(screen), row).findViewById(id);
    }

    /**
     * A row counts as open when its ll_finish_task view is visible; locked rows show an unlock
     * line instead.
     */
    private static boolean rowOpen(WelfareRedPaperActivity screen, int row) {
        return item(rows(screen), row).findViewById(R.id.ll_finish_task).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theLadderOpensRowByRowThroughItsVideoAndTaskButtons() throws Exception {
        Member m = member();
        ActivityController<WelfareRedPaperActivity> controller = open("welfare_red");
        WelfareRedPaperActivity screen = controller.get();
        assertTrue(rowOpen(screen, 0));
        assertEquals("去完成", button(screen, 0, R.id.tv_task_status).getText().toString());
        assertTrue(!rowOpen(screen, 1));
        assertEquals("完成上一个任务解锁", button(screen, 1, R.id.tv_unfinish_desc).getText().toString());

        // the task button offers the recommended tasks
        click(button(screen, 0, R.id.tv_task_status));
        // The task button opens a dialog of recommended tasks. Tapping the "关注公众号" entry must
        // start the fast task detail page.
        waitUntil(() -> dialogWith("关注公众号") != null);
        tap(screen, "关注公众号");
        assertEquals(FastTaskDetailActivity.class.getName(), started().getComponent().getClassName());

        // the video button plays a rewarded video, reports it and reloads
        videoReady(screen);
        click(button(screen, 0, R.id.tv_video_status));
        watchVideo();
        waitUntil(() -> "已完成".equals(button(screen, 0, R.id.tv_video_status).getText().toString()));
        // The server must record videoFinish on ladder row 0, not just show "已完成" on the page.
        assertTrue(onServer(() -> WelfareRoutes.state(m).ladder.get(0).videoFinish));

        // a task done meanwhile finishes the row; coming back shows the next one open
        synchronized (STORE) {
            // lastDoneAt is set to the store's clock under the STORE lock, so the page counts a
            // task as done since the video.
            TaskRoutes.state(m).lastDoneAt = STORE.now();
        }
        // Pausing and resuming reloads the ladder, which finishes row 0 and opens row 1.
        controller.pause().resume();
        waitUntil(() -> rowOpen(screen, 1));
        assertEquals("已完成", button(screen, 0, R.id.tv_finish_status).getText().toString());
        // By this point the member's balance must be 30 fen.
        assertEquals(30, m.amountFen);
    }

    @Test
    public void theFirstTapPlaysTheVideoThatIsStillLoading() throws Exception {
        Member m = member();
        // the first page fetches the ad config on the tap; the second finds it kept for the day
        for (int i = 0; i < 2; i++) {
            // The member's ladder is cleared before each pass, so row 0's video is unfinished
            // again.
            synchronized (STORE) {
                WelfareRoutes.state(m).ladder.clear();
            }
            WelfareRedPaperActivity screen = open("welfare_red").get();
            click(button(screen, 0, R.id.tv_video_status));
            // No videoReady here, so the tap comes before the video has loaded. watchVideo is
            // retried inside the wait until the server records row 0's video.
            waitUntil(() -> {
                watchVideo();
                return onServer(() -> WelfareRoutes.state(m).ladder.get(0).videoFinish);
            });
        }
    }

    /**
     * keys, titles and buttons are read at the same index. A title of 0 means no title image is
     * checked, which is the case for welfare_red.
     */
    @Test
    public void eachThemeShowsTheLadderInItsLookAndPlaysItsVideo() throws Exception {
        Member m = member();
        String[] keys = {"welfare_red", "welfare_swordsman", "welfare_god", "welfare_journey", "welfare_monster",
                "immortal", "welfare_official", "welfare_beauty"};
        int[] titles = {0, R.drawable.ic_item_first_top, R.drawable.ic_fs_first_title, R.drawable.ic_xy_first_title,
                R.drawable.ic_monsters_first_title, R.drawable.ic_immortal_first_title,
                R.drawable.ic_official_first_title, R.drawable.ic_beauty_first_title};
        int[] buttons = {R.drawable.shape_welfare_unfinish_bg, R.drawable.shape_welfare_jh_unfinish_bg,
                R.drawable.shape_round_fengshen_solid, R.drawable.shape_round_xy_solid,
                R.drawable.shape_round_monsters_solid, R.drawable.shape_round_immortal_solid,
                R.drawable.shape_welfare_jh_unfinish_bg, R.drawable.shape_round_beauty_solid};
        for (int i = 0; i < keys.length; i++) {
            synchronized (STORE) {
                WelfareRoutes.state(m).ladder.clear();
            }
            WelfareRedPaperActivity screen = open(keys[i]).get();
            // Each assertion carries the key as its message, so a failure names the theme.
            assertTrue(keys[i], isDrawable(button(screen, 0, R.id.tv_task_status).getBackground(), buttons[i]));
            if (titles[i] != 0) {
                ImageView title = item(rows(screen), 0).findViewById(R.id.iv_level_top_title);
                assertTrue(keys[i], isDrawable(title.getDrawable(), titles[i]));
            }
            assertTrue(keys[i], rowOpen(screen, 0));
            assertTrue(keys[i], !rowOpen(screen, 1));
            videoReady(screen);
            click(button(screen, 0, R.id.tv_video_status));
            watchVideo();
            waitUntil(() -> onServer(() -> WelfareRoutes.state(m).ladder.get(0).videoFinish));
        }
    }
}
