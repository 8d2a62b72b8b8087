/*
 * Checks the team task list. It shows only the tasks the member has not taken and opens a task's
 * detail with fromTeamTask set. Grabbing the task there stores it with the extend code passed to
 * the list. Tasks are marked as taken straight in server state through take. Once the rest are
 * taken too, the list is empty on return and shows its empty view.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class TeamTaskActivityTest {

    /**
     * Adds a Fast entry per id to the member's server state, so those tasks count as taken.
     * onServer needs a lambda that returns a value, hence the null.
     */
    private static void take(Member m, String... ids) throws Exception {
        onServer(() -> {
            for (String id : ids) {
                TaskRoutes.Fast fast = new TaskRoutes.Fast();
                // Expiry is 3600000 ms, one hour after the store's clock, so the entry stays
                // current for the whole test.
                fast.expireTime = STORE.now() + 3600000;
                TaskRoutes.state(m).fast.put(id, fast);
            }
            return null;
        });
    }

    @Test
    public void theUntakenTasksAreTakenWithTheExtendCode() throws Exception {
        Member m = member();
        // With 101 already taken, the list waits for three rows, and its first row opens task 102.
        take(m, "101");
        ActivityController<TeamTaskActivity> controller = Robolectric.buildActivity(TeamTaskActivity.class,
                new Intent().putExtra("extendCode", "EXT7")).setup();
        TeamTaskActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.team_task_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("下载注册应用", ((TextView) item(list, 0).findViewById(R.id.dlg_title)).getText().toString());

        click(item(list, 0));
        Intent detail = started();
        assertEquals("102", detail.getStringExtra("taskFastId"));
        // The detail is built from the very intent the row started, so it keeps taskFastId and
        // fromTeamTask.
        assertTrue(detail.getBooleanExtra("fromTeamTask", false));
        FastTaskDetailActivity task = Robolectric.buildActivity(FastTaskDetailActivity.class, detail).setup().get();
        TextView button = task.findViewById(R.id.task_detail_btn_status);
        TextView name = task.findViewById(R.id.task_detail_name);
        waitUntil(() -> "下载注册应用".equals(name.getText().toString()) && "立即抢占任务".equals(button.getText().toString()));
        // Opened from the team list, the detail page keeps its reward money view invisible.
        assertEquals(View.INVISIBLE, task.findViewById(R.id.task_detail_reward_money).getVisibility());
        click(button);
        // The grab is checked on the server by polling until task 102 appears in the member's fast
        // map.
        waitUntil(() -> onServer(() -> TaskRoutes.state(m).fast.containsKey("102")));
        assertEquals("EXT7", onServer(() -> TaskRoutes.state(m).fast.get("102").extendCode));

        // back on the list, the taken task has left it; with none left it says so
        take(m, "103", "104");
        // Pausing and resuming reloads the list. With 102, 103 and 104 all taken, no rows are
        // left.
        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }
}
