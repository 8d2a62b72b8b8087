package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class BlueFastTaskTypeFragmentTest {

    @Test
    public void theStripChoosesTheKindWhoseTasksShow() throws Exception {
        FragmentActivity screen = host(new BlueFastTaskTypeFragment());
        waitUntil(() -> shows(screen, "全部") && shows(screen, "下载试玩"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        waitUntil(() -> page(pager).contains("试玩小程序"));

        tap(screen, "关注问卷");
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("关注公众号"));
        assertFalse(page(pager).contains("试玩小程序"));
    }
}
