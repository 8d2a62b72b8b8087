/*
 * Hosts the game-type fragment and checks that its left list of kinds drives a pager. Each page
 * shows only the games of the chosen kind, in the default list style, which prints each game's
 * first step.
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
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztGameTypeFragmentTest {

    @Test
    public void theLeftListChoosesTheKindWhoseGamesShow() throws Exception {
        FragmentActivity screen = host(new HzztGameTypeFragment());
        waitUntil(() -> shows(screen, "休闲益智") && shows(screen, "角色扮演"));
        ViewPager pager = screen.findViewById(R.id.left_type_pager);
        waitUntil(() -> page(pager).contains("消除乐园"));
        // the list of the default style shows a game's first step
        assertTrue(page(pager).contains("通过第10关"));
        // The first kind's page must leave out "旧版农场" while it lists "消除乐园".
        assertFalse(page(pager).contains("旧版农场"));

        // "角色扮演" is the second kind, so the pager moves to index 1. That page lists "武侠江湖" and no
        // longer "消除乐园".
        tap(screen, "角色扮演");
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("武侠江湖"));
        assertFalse(page(pager).contains("消除乐园"));
    }
}
