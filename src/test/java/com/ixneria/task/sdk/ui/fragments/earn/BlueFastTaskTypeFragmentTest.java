/*
 * Hosts BlueFastTaskTypeFragment through EarnScreens.host and checks its kind strip and its error
 * retry. Choosing a kind moves the pager to that kind's page, which shows only its tasks. After a
 * reported load error, tapping the retry text reloads the tab, and the loading view (child 1 of
 * the fragment's root) ends hidden.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class BlueFastTaskTypeFragmentTest {

    @Test
    public void theStripChoosesTheKindWhoseTasksShow() throws Exception {
        FragmentActivity screen = host(new BlueFastTaskTypeFragment());
        waitUntil(() -> shows(screen, "全部") && shows(screen, "下载试玩"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        // page reads only the visible texts of the pager's current page, so the first kind's task
        // must show before the strip is used.
        waitUntil(() -> page(pager).contains("试玩小程序"));

        tap(screen, "关注问卷");
        // The second kind moves the pager to page 1, whose tasks replace the first kind's.
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("关注公众号"));
        assertFalse(page(pager).contains("试玩小程序"));
    }

    @Test
    public void aRetryAfterAFailedLoadEndsItsLoading() throws Exception {
        BlueFastTaskTypeFragment page = new BlueFastTaskTypeFragment();
        FragmentActivity screen = host(page);
        waitUntil(() -> shows(screen, "下载试玩"));
        // the connection fails, as the presenter reports it (the replacement server always answers)
        page.onError("网络异常");
        tap(screen, "加载失败，点击重试");
        waitUntil(() -> !shows(screen, "加载失败，点击重试"));
        View loading = ((ViewGroup) page.getView()).getChildAt(1);
        assertTrue(loading instanceof ProgressBar);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
