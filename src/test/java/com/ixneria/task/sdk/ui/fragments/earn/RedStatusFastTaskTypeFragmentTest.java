/*
 * Checks the red-styled fast-task type screen, where a TabLayout picks the kind. Selecting tab 1
 * moves the pager to index 1, whose page lists "新人专享问卷" but not "试玩小程序" from the first page.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class RedStatusFastTaskTypeFragmentTest {

    @Test
    public void theTabsChooseTheKindWhoseTasksShow() throws Exception {
        FragmentActivity screen = host(new RedStatusFastTaskTypeFragment());
        waitUntil(() -> shows(screen, "全部") && shows(screen, "关注问卷") && shows(screen, "下载试玩"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        waitUntil(() -> page(pager).contains("试玩小程序"));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // settle() runs between the tab selection and the read of the pager index, so the switch
        // has reached the pager.
        settle();
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("新人专享问卷"));
        assertFalse(page(pager).contains("试玩小程序"));
    }
}
