/*
 * Hosts BlueGameTypeFragment and checks that its strip of game kinds drives the pager. The first
 * kind's page lists 消除乐园, and tapping 角色扮演 moves to page 1, which lists 武侠江湖 and not the first
 * page's game.
 */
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
public class BlueGameTypeFragmentTest {

    @Test
    public void theStripChoosesTheKindWhoseGamesShow() throws Exception {
        FragmentActivity screen = host(new BlueGameTypeFragment());
        waitUntil(() -> shows(screen, "休闲益智") && shows(screen, "角色扮演"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        waitUntil(() -> page(pager).contains("消除乐园"));

        tap(screen, "角色扮演");
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("武侠江湖"));
        // page collects only visible texts of the current page, so this shows the first page's
        // game is absent from page 1.
        assertFalse(page(pager).contains("消除乐园"));
    }
}
