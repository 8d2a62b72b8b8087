/*
 * Checks the red-styled earn screen. It has two pages named from the served sort list and switched
 * by a left and a right radio button, and the selected button takes the global red text colour.
 * The welfare, my-task and search icons each start their activity, and a posted EventEarnTab moves
 * the pager back. With the sort list emptied, the buttons fall back to fixed labels and both pages
 * still exist.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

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
public class RedStatusEarnFragmentTest {

    /**
     * Restores the served data after the empty-sort test.
     */
    @After
    public void restore() {
        DataFiles.restore();
    }

    /**
     * Reads the button's current text colour, which tells which of the two buttons is selected.
     */
    private static int colour(FragmentActivity screen, int button) {
        return ((TextView) screen.findViewById(button)).getCurrentTextColor();
    }

    @Test
    public void twoPagesNamedBySortListButtonsAndEventSwitchThem() throws Exception {
        FragmentActivity screen = host(new RedStatusEarnFragment());
        waitUntil(() -> shows(screen, "快速任务") && shows(screen, "游戏任务"));
        ViewPager pager = screen.findViewById(R.id.scroll_view);
        // Two pages here, against three on the other earn screen: fast tasks and game tasks only.
        assertEquals(2, pager.getAdapter().getCount());
        waitUntil(() -> shows(screen, "全部") && shows(screen, "关注问卷") && shows(screen, "关注公众号"));
        int red = screen.getResources().getColor(R.color.global_red_color);
        // The left button starts selected, so it is already red before any click.
        assertEquals(red, colour(screen, R.id.left_radio_button));

        waitUntil(() -> welfareIcon(screen) != null);
        click(welfareIcon(screen));
        assertEquals(WelfareRedPaperActivity.class.getName(), startedClass());
        click(screen.findViewById(R.id.iv_my_task));
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        click(screen.findViewById(R.id.iv_search));
        assertEquals(HzztSearchActivity.class.getName(), startedClass());

        // Clicking the right button moves the pager to index 1 and turns that button red.
        click(screen.findViewById(R.id.right_radio_button));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(red, colour(screen, R.id.right_radio_button));
        // the game page, without its own title bar
        waitUntil(() -> shows(screen, "角色扮演") && shows(screen, "消除乐园"));
        // "赚钱" must not appear, since the embedded game page is shown without its own title bar.
        assertFalse(shows(screen, "赚钱"));

        // Event index 0 brings back the first page, and the left button is red again.
        EventBus.getDefault().post(new EventEarnTab(0));
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(red, colour(screen, R.id.left_radio_button));
    }

    @Test
    public void anEmptySortListStillShowsAPageOfEachKind() throws Exception {
        DataFiles.set("earn", "sort", "[]");
        FragmentActivity screen = host(new RedStatusEarnFragment());
        waitUntil(() -> shows(screen, "关注问卷"));
        // With no sort entries the left button reads "应用赚", and the pager still has two pages.
        assertEquals("应用赚", ((TextView) screen.findViewById(R.id.left_radio_button)).getText().toString());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.scroll_view)).getAdapter().getCount());
    }
}
