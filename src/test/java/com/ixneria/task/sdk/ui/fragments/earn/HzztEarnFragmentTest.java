/*
 * Checks the three-tab earn screen that is built from the served sort list. Its floating welfare
 * icon, "我的任务" button and "搜索" button each start their own activity, and a posted EventEarnTab
 * moves the pager. The second test replaces the served sort data with an empty array and expects
 * three fixed tab labels in place of the sorted ones.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.ui.activities.WelfareRedPaperActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.DataFiles;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztEarnFragmentTest {

    /**
     * Runs after each test, including the one that sets "sort" to "[]", so later tests read the
     * default served data again.
     */
    @After
    public void restore() {
        DataFiles.restore();
    }

    @Test
    public void tabsFollowTheSortListAndTheButtonsOpenTheirScreens() throws Exception {
        FragmentActivity screen = host(new HzztEarnFragment());
        waitUntil(() -> shows(screen, "快速任务") && shows(screen, "游戏任务") && shows(screen, "金币任务"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        // The adapter count, not just the three awaited labels, ties the tabs to pages: three
        // labels must mean exactly three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // the first page is the fast tasks, all kinds
        waitUntil(() -> shows(screen, "关注问卷") && shows(screen, "关注公众号"));

        ImageView welfare = screen.findViewById(R.id.iv_welfare_float_icon);
        // The icon has to be shown before its drawable is checked and before it is clicked; the
        // drawable is compared by resource id, so a wrong image fails here rather than at the
        // click.
        waitUntil(() -> welfare.isShown());
        assertTrue(isDrawable(welfare.getDrawable(), R.drawable.ic_welfare_red_float));
        click(welfare);
        assertEquals(WelfareRedPaperActivity.class.getName(), startedClass());
        tap(screen, "我的任务");
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        tap(screen, "搜索");
        assertEquals(HzztSearchActivity.class.getName(), startedClass());

        // Index 2 is the third page, whose list includes "看激励视频". settle() sits between the post
        // and the read of the current item, so the switch has been applied when the index is
        // checked.
        EventBus.getDefault().post(new EventEarnTab(2));
        settle();
        assertEquals(2, pager.getCurrentItem());
        waitUntil(() -> shows(screen, "看激励视频"));
    }

    @Test
    public void anEmptySortListGivesTheThreeFixedTabs() throws Exception {
        // With an empty sort list the fragment still builds three tabs, "应用赚", "游戏赚" and "金币赚",
        // and no label from the default sort list such as "快速任务" appears.
        DataFiles.set("earn", "sort", "[]");
        FragmentActivity screen = host(new HzztEarnFragment());
        waitUntil(() -> shows(screen, "应用赚") && shows(screen, "游戏赚") && shows(screen, "金币赚"));
        assertFalse(shows(screen, "快速任务"));
    }
}
