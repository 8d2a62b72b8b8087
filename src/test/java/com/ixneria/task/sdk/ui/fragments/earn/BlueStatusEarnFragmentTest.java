/*
 * Hosts BlueStatusEarnFragment, whose pager pages and tabs follow the earn sort list served from
 * DataFiles. The first test uses the stored list of three kinds, checks that the welfare, my-task
 * and search buttons each start their screen, and reaches the game page by posting
 * EventEarnTab(1). The second test replaces the list with one whose first entry has an unknown
 * type. The @After restore puts the data file back so the replaced list does not reach later
 * tests.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.welfareIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class BlueStatusEarnFragmentTest {

    @After
    public void restore() {
        DataFiles.restore();
    }

    @Test
    public void tabsFollowTheSortListAndTheButtonsOpenTheirScreens() throws Exception {
        FragmentActivity screen = host(new BlueStatusEarnFragment());
        waitUntil(() -> shows(screen, "快速任务") && shows(screen, "游戏任务") && shows(screen, "金币任务"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        assertEquals(3, pager.getAdapter().getCount());
        waitUntil(() -> shows(screen, "下载试玩") && shows(screen, "试玩小程序"));

        waitUntil(() -> welfareIcon(screen) != null);
        click(welfareIcon(screen));
        assertEquals(WelfareRedPaperActivity.class.getName(), startedClass());
        click(screen.findViewById(R.id.iv_my_task));
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        click(screen.findViewById(R.id.iv_search));
        assertEquals(HzztSearchActivity.class.getName(), startedClass());

        // the game page asks for its kinds once it shows
        assertFalse(shows(screen, "休闲益智"));
        // Posting EventEarnTab(1) on the default EventBus moves the pager to page 1; settle lets
        // that run before the pager is checked.
        EventBus.getDefault().post(new EventEarnTab(1));
        settle();
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> shows(screen, "休闲益智") && shows(screen, "消除乐园"));
    }

    @Test
    public void aSortEntryOfAnUnknownTypeGetsNeitherPageNorTab() throws Exception {
        // Type 9 is not a page kind, so of three entries only 游戏任务 and 快速任务 get pages and tabs, in
        // list order: the game page at 0 and the fast page at 1.
        DataFiles.set("earn", "sort", "[{\"type\": \"9\", \"name\": \"签到任务\"},"
                + " {\"type\": \"2\", \"name\": \"游戏任务\"}, {\"type\": \"1\", \"name\": \"快速任务\"}]");
        FragmentActivity screen = host(new BlueStatusEarnFragment());
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        // The adapter is set only once the sort list has been answered, so the count is read after
        // it appears.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("游戏任务", tabText(tabs, 0));
        assertEquals("快速任务", tabText(tabs, 1));
        // the first page is the game page
        waitUntil(() -> shows(screen, "休闲益智"));
    }

    private static String tabText(TabLayout tabs, int index) {
        // Each tab uses a custom view, and its title is read from that view's tab_item_tv.
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tab_item_tv)).getText().toString();
    }
}
