/*
 * Drives the search screen through three searches typed into one keyword field. The first matches
 * a game by one character, the second is started from the keyboard's search action and finds a
 * task, and the third matches nothing and shows the empty message. Each found row is tapped, and
 * the started intent is checked for its detail screen and the extras it carries.
 */
package com.ixneria.task.sdk.ui.activities.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class HzztSearchActivityTest {

    @Test
    public void findsTasksAndGamesByNameAndOpensTheirDetail() throws Exception {
        HzztSearchActivity screen = open(HzztSearchActivity.class, () -> true);
        EditText keyword = screen.findViewById(R.id.search_keyword);
        keyword.setText("园");
        tap(screen, "搜索");
        waitUntil(() -> shows(screen, "消除乐园"));
        assertFalse(shows(screen, "关注公众号"));
        tap(screen, "消除乐园");
        Intent game = started();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("201", game.getStringExtra("taskGameId"));
        assertEquals("search", game.getStringExtra("senseCode"));

        keyword.setText("问卷");
        // Runs the search the way the keyboard's search key does, so this path is checked as well
        // as the button tap used before.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shows(screen, "新人专享问卷"));
        // The earlier game result must be gone, so a new search replaces the list rather than
        // adding to it.
        assertFalse(shows(screen, "消除乐园"));
        tap(screen, "新人专享问卷");
        Intent task = started();
        assertEquals(FastTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("103", task.getStringExtra("taskFastId"));

        keyword.setText("没有这个");
        tap(screen, "搜索");
        waitUntil(() -> shows(screen, "没有找到相关任务"));
        // Lets pending work run after the empty message appears, so the check that the earlier
        // task is gone sees the finished screen.
        settle();
        assertFalse(shows(screen, "新人专享问卷"));
    }
}
