/*
 * Hosts GameFragment through EarnScreens and checks two things. Its tabs are the game kinds, each
 * page listing that kind's games and opening GameDetailActivity with the game id and the earn
 * sense code. Its floating welfare icon turns only while the page is the one shown. The second
 * test pauses the Choreographer so frames advance only step by step; the finally block unpauses it
 * and settles, so later tests get frames again.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.WelfareRedPaperActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.frameByFrameUntil;
import static com.ixneria.task.sdk.Screens.turns;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.resumed;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.welfareIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class GameFragmentTest {

    @Test
    public void tabsAreTheGameKindsEachListingItsGames() throws Exception {
        FragmentActivity screen = host(new GameFragment());
        waitUntil(() -> shows(screen, "休闲益智") && shows(screen, "角色扮演") && shows(screen, "消除乐园"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        // Two kinds give two pages; the first page shows neither 武侠江湖, which is on page 1, nor
        // 旧版农场.
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(shows(screen, "武侠江湖"));
        assertFalse(shows(screen, "旧版农场"));

        waitUntil(() -> welfareIcon(screen) != null);
        click(welfareIcon(screen));
        assertEquals(WelfareRedPaperActivity.class.getName(), startedClass());
        tap(screen, "我的任务");
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        tap(screen, "搜索");
        assertEquals(HzztSearchActivity.class.getName(), startedClass());

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> shows(screen, "武侠江湖"));
        tap(screen, "武侠江湖");
        Intent detail = started();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("taskGameId"));
        assertEquals("earn", detail.getStringExtra("senseCode"));
    }

    @Test
    public void theWelfareIconStopsTurningOutOfSight() throws Exception {
        // frames come only as the test lets time pass (else each wait plays the wobble to its end)
        ShadowChoreographer.setPaused(true);
        try {
            GameFragment page = new GameFragment();
            // resumed leaves the screen resumed but not visible, so the welfare request is still
            // unanswered when it is paused and resumed.
            ActivityController<FragmentActivity> screen = resumed(page);
            // the member leaves and comes back before the welfare answer is in
            screen.pause().resume().visible();
            frameByFrameUntil(() -> welfareIcon(screen.get()) != null);
            View icon = welfareIcon(screen.get());
            assertTrue(turns(icon));
            // another page of the pager is chosen
            page.setUserVisibleHint(false);
            assertFalse(turns(icon));
        } finally {
            ShadowChoreographer.setPaused(false);
            settle();
        }
    }
}
