/*
 * Checks the my-tasks screen's two lists against seeded server state: one taken fast task "101"
 * and one game "201". The radio buttons switch between the lists, and tapping a row opens the
 * matching detail screen with its id as an extra. A member with nothing seeded gets the empty-list
 * text.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.content.Intent;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class MyTaskActivityTest {

    @Test
    public void theTwoPagesListTheMembersTasksAndGames() throws Exception {
        Member m = member();
        synchronized (STORE) {
            TaskRoutes.Fast fast = new TaskRoutes.Fast();
            // The fast task expires one hour after the server's current time; the game record is a
            // default Game.
            fast.expireTime = STORE.now() + 3600000;
            TaskRoutes.state(m).fast.put("101", fast);
            TaskRoutes.state(m).games.put("201", new TaskRoutes.Game());
        }
        MyTaskActivity screen = open(MyTaskActivity.class, () -> true);
        waitUntil(() -> shows(screen, "关注公众号"));
        assertEquals(true, shows(screen, "进行中") && shows(screen, "+0.5元"));
        assertFalse(shows(screen, "消除乐园"));

        // The right radio button shows the games list.
        click(screen.findViewById(R.id.right_radio_button));
        waitUntil(() -> shows(screen, "消除乐园"));
        assertEquals(true, shows(screen, "已完成") && shows(screen, "+3元"));
        tap(screen, "消除乐园");
        Intent game = started();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("201", game.getStringExtra("taskGameId"));

        // Switching back to the left list and tapping the task opens its detail with extra
        // "taskFastId" set to "101".
        click(screen.findViewById(R.id.left_radio_button));
        tap(screen, "关注公众号");
        assertEquals("101", started().getStringExtra("taskFastId"));
    }

    @Test
    public void aPageWithoutTasksSaysSo() throws Exception {
        MyTaskActivity screen = open(MyTaskActivity.class, () -> true);
        waitUntil(() -> shows(screen, "暂无任务"));
    }
}
