/*
 * Checks the game list fragment for one game kind. Pulling to refresh reloads the games with the
 * member's served state, so a game recorded as done on the server then shows the completed icon on
 * its row. A kind with no games shows the empty view.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.host;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.pull;
import static com.ixneria.task.sdk.ui.fragments.earn.EarnScreens.refreshing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class HzztGameFragmentTest {

    /**
     * Builds the list bean through Gson from a one-field JSON object, so every other field of the
     * bean keeps its default. Kind 1 holds "消除乐园", and kind 9 has no games in the served data.
     */
    private static HzztGameFragment kind(int gameTypeId) {
        return HzztGameFragment.newInstance(new Gson().fromJson("{\"gameTypeId\":" + gameTypeId + "}",
                TaskGameTypeBean.ListBean.class));
    }

    @Test
    public void pullingReadsTheGamesAgainWithTheMembersState() throws Exception {
        Member m = member();
        FragmentActivity screen = host(kind(1));
        waitUntil(() -> shows(screen, "消除乐园"));
        HzztRecyclerView list = screen.findViewById(R.id.recycle_view);
        ImageView status = item(list.getRecyclerView(), 0).findViewById(R.id.iv_task_status);
        // Before any progress is recorded, the status icon of row 0 is INVISIBLE.
        assertEquals(View.INVISIBLE, status.getVisibility());

        // The server state is edited under the STORE lock, as the other tests do. Game "201" is
        // the one on row 0, so its entry in the member's games map turns that row to completed
        // after the pull.
        synchronized (STORE) {
            TaskRoutes.state(m).games.put("201", new TaskRoutes.Game());
        }
        pull(list);
        waitUntil(() -> !refreshing(list));
        // The row and its icon are looked up again after the refresh instead of reusing the
        // earlier reference, because the list rebinds its rows on reload.
        ImageView done = item(list.getRecyclerView(), 0).findViewById(R.id.iv_task_status);
        assertTrue(isDrawable(done.getDrawable(), R.drawable.ic_task_completed));
    }

    @Test
    public void aKindWithoutGamesShowsTheEmptyView() throws Exception {
        FragmentActivity screen = host(kind(9));
        waitUntil(() -> screen.findViewById(R.id.empty_view).isShown());
    }
}
