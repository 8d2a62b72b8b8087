/*
 * Checks that a member at level "1" sees the SVIP upgrade line on a fast task's detail page, and
 * that tapping it asks for the level page. That page is then opened on its own and must show the
 * level name with the fast, game, recharge and rank bonuses.
 */
package com.ixneria.task.sdk.ui.activities;

import android.app.Activity;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.startedClass;
import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class MemberLevelDetailActivityTest {

    /**
     * Reads a TextView's text as a String so it can be compared with equals.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theLevelCardOfATaskLeadsToTheLevelsExplained() throws Exception {
        Member m = member();
        // The member's level is changed while holding the STORE lock, the same lock the other
        // tests hold when they touch member state.
        synchronized (STORE) {
            m.memberLevel = "1";
        }
        FastTaskDetailActivity task = open(FastTaskDetailActivity.class, () -> true, "taskFastId", "101");
        waitUntil(() -> task.findViewById(R.id.ll_root_view) != null);
        assertEquals("升级SVIP，收益再提升", text(task, R.id.tv_open_next_level));
        click(task.findViewById(R.id.ll_root_view));
        // The click only records which activity was asked for, so the level page is opened
        // separately below.
        assertEquals(MemberLevelDetailActivity.class.getName(), startedClass());

        MemberLevelDetailActivity page = open(MemberLevelDetailActivity.class,
                () -> true);
        // The page fills in after it loads, so the test waits for level "1" to show as "VIP会员"
        // before reading the bonus lines.
        waitUntil(() -> "VIP会员".equals(text(page, R.id.member_level_name)));
        assertEquals("升级SVIP，收益再提升", text(page, R.id.member_level_income));
        assertEquals("+20%", text(page, R.id.member_level_fast));
        assertEquals("+10%", text(page, R.id.member_level_game));
        assertEquals("+5%", text(page, R.id.member_level_recharge));
        assertEquals("+5%", text(page, R.id.member_level_rank));
    }
}
