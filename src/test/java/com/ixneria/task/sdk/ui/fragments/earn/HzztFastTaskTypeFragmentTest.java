/*
 * Hosts the fast-task type fragment and checks that its left type list starts with "全部" and that
 * the all-kinds page lists tasks of several kinds. Tapping a type moves the pager to that type's
 * page, which holds only its own tasks. Tapping a task starts FastTaskDetailActivity with the task
 * id and a scene code as string extras.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztFastTaskTypeFragmentTest {

    @Test
    public void allKindsFirstThenEachKindListsItsTasksAndATaskOpensItsDetail() throws Exception {
        FragmentActivity screen = host(new HzztFastTaskTypeFragment());
        waitUntil(() -> shows(screen, "全部") && shows(screen, "关注问卷") && shows(screen, "下载试玩"));
        ViewPager pager = screen.findViewById(R.id.left_type_pager);
        // More than four rows must be present before containsAll, because the four names checked
        // belong to different kinds and all sit on the all-kinds page.
        waitUntil(() -> page(pager).size() > 4);
        assertTrue(page(pager).containsAll(Arrays.asList("关注公众号", "下载注册应用", "新人专享问卷", "试玩小程序")));

        tap(screen, "下载试玩");
        // "下载试玩" is the third entry of the type list, so the pager lands on index 2. That page
        // keeps "试玩小程序" and "下载注册应用" but drops "关注公众号".
        assertEquals(2, pager.getCurrentItem());
        waitUntil(() -> page(pager).contains("试玩小程序"));
        assertTrue(page(pager).contains("下载注册应用"));
        assertFalse(page(pager).contains("关注公众号"));

        tap(screen, "试玩小程序");
        Intent detail = started();
        assertEquals(FastTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are strings: "104" is the id of the tapped task, and "earn" is the fixed
        // scene code.
        assertEquals("104", detail.getStringExtra("taskFastId"));
        assertEquals("earn", detail.getStringExtra("senseCode"));
    }
}
