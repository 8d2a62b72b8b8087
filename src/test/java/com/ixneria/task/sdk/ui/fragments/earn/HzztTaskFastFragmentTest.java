/*
 * Checks paging of the fast-task list for one kind. With a served page size of 3, scrolling to the
 * end loads the next page until the footer says there are no more. Pulling to refresh goes back to
 * the first page only. A kind with no tasks shows the empty message.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.FragmentActivity;

import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.DataFiles;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.pull;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.refreshing;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class HzztTaskFastFragmentTest {

    /**
     * Undoes the page size override after each test.
     */
    @After
    public void restore() {
        DataFiles.restore();
    }

    private static HzztTaskFastFragment kind(String typeId) {
        // The type bean is built directly with only its type id set. Kind "0" has four tasks,
        // including "新人专享问卷" and "试玩小程序"; kind "9" has none.
        TaskFastTypeBean.ListBean type = new TaskFastTypeBean.ListBean();
        type.setTypeId(typeId);
        return HzztTaskFastFragment.newInstance(type);
    }

    @Test
    public void scrollingToTheEndAddsPagesUntilThereAreNoMoreAndPullingStartsAgain() throws Exception {
        // A page size of 3 splits the four tasks of kind "0" into 3 + 1, so the first page lacks
        // "试玩小程序".
        DataFiles.set("earn", "pageSize", "3");
        FragmentActivity screen = host(kind("0"));
        HzztRecyclerView list = screen.findViewById(R.id.task_fast_list);
        waitUntil(() -> shows(screen, "新人专享问卷"));
        assertFalse(shows(screen, "试玩小程序"));

        scrollToEnd(list);
        waitUntil(() -> shows(screen, "试玩小程序"));
        // One more page brings the adapter to 4 items. A second scroll to the end brings up the
        // "没有更多了" footer.
        assertEquals(4, list.getRecyclerView().getAdapter().getItemCount());
        scrollToEnd(list);
        waitUntil(() -> shows(screen, "没有更多了"));

        pull(list);
        waitUntil(() -> !refreshing(list));
        assertFalse(shows(screen, "没有更多了"));
        assertFalse(shows(screen, "试玩小程序"));
        // The refresh replaces the list rather than appending to it: 3 items again, with both the
        // footer and the fourth task gone.
        assertEquals(3, list.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aKindWithoutTasksSaysSo() throws Exception {
        FragmentActivity screen = host(kind("9"));
        waitUntil(() -> shows(screen, "暂无任务"));
    }
}
