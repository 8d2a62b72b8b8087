/*
 * Runs the same three checks over each home screen in SCREENS, a table of screen class, style
 * word, welfare key and count line. The first check covers the four corner buttons and the extras
 * they send. The second covers the count of welfare levels done, read again after the screen stops
 * and restarts. The third covers the double back press. Each loop builds its screen with open and
 * destroys it before the next.
 */
package com.ixneria.task.sdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;
import server.Member;
import server.WelfareRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home screens of styles 6-11.
 */
@RunWith(AppRunner.class)
public class StyleHomeScreensTest {
    /** Each screen, its style word, its welfare key and its count line (null: it has none). */
    private static final Object[][] SCREENS = {
            {FengShenActivity.class, "fs", "welfare_god", "已封神%d位人物"},
            {XYActivity.class, "xy", "welfare_journey", "您已集齐%d位人物"},
            {MonstersActivity.class, "monsters", "welfare_monster", "您已击败%d位人物"},
            {ImmortalActivity.class, "immortal", "immortal", null},
            {OfficialActivity.class, "official", "welfare_official", null},
            {BeautyActivity.class, "beauty", "welfare_beauty", "已封神%d位人物"}};

    /**
     * Calls member() before building, then sets the activity up and lets pending work settle so
     * the views hold loaded data.
     */
    private static ActivityController<? extends Activity> open(Object[] screen) throws Exception {
        member();
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup();
        settle();
        return controller;
    }

    /**
     * Returns the count line shown in tv_reward_person.
     */
    private static String count(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_reward_person)).getText().toString();
    }

    /**
     * The top-left button must open the welfare page with the screen's own welfare key (s[2]). The
     * other three open ComContainerActivity with jumpType mine, earn or invite and the screen's
     * style word as styleType.
     */
    @Test
    public void theFourButtonsOpenTheWelfarePageAndTheMineEarnAndInvitePages() throws Exception {
        for (Object[] s : SCREENS) {
            ActivityController<? extends Activity> controller = open(s);
            Activity screen = controller.get();
            click(screen.findViewById(R.id.iv_top_left));
            Intent welfare = started();
            assertEquals(WelfareRedPaperActivity.class.getName(), welfare.getComponent().getClassName());
            assertEquals(s[2], welfare.getStringExtra("welfareKey"));
            int[] buttons = {R.id.iv_top_right, R.id.iv_bottom_left, R.id.iv_bottom_right};
            String[] jumps = {"mine", "earn", "invite"};
            for (int i = 0; i < buttons.length; i++) {
                click(screen.findViewById(buttons[i]));
                Intent page = started();
                assertEquals(ComContainerActivity.class.getName(), page.getComponent().getClassName());
                // Both sides carry the style word, so a failing jump shows which screen it came
                // from.
                assertEquals(s[1] + " " + jumps[i], s[1] + " " + page.getStringExtra("jumpType"));
                assertEquals(s[1], page.getStringExtra("styleType"));
            }
            // Each screen is taken through pause, stop and destroy before the next one is built.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Screens with a null count line are skipped. done is not reset between screens, so each
     * screen expects the count the one before it left behind.
     */
    @Test
    public void theCountLineShowsTheWelfareLevelsDoneAndIsReadAgainOnReturn() throws Exception {
        Member m = member();
        int done = 0;
        for (Object[] s : SCREENS) {
            if (s[3] == null) {
                continue;
            }
            ActivityController<? extends Activity> controller = open(s);
            Activity screen = controller.get();
            String before = String.format((String) s[3], done);
            waitUntil(() -> count(screen).equals(before));
            // level takes the old value and done moves one up. For the first counted screen,
            // ladder entry 0 is marked done and the expected line goes from 0 to 1; the next
            // screen starts at 1.
            int level = done++;
            onServer(() -> WelfareRoutes.state(m).ladder.get(level).done = true);
            // Stopping and restarting the screen is what makes it read the count again; the test
            // then waits for the new number.
            controller.pause().stop().restart().start().resume();
            String after = String.format((String) s[3], done);
            waitUntil(() -> count(screen).equals(after));
            controller.pause().stop().destroy();
        }
    }

    /**
     * The first back press is consumed and only shows a toast. A second press right after it must
     * finish the screen.
     */
    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (Object[] s : SCREENS) {
            ActivityController<? extends Activity> controller = open(s);
            Activity screen = controller.get();
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出", toast());
            assertFalse(screen.isFinishing());
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // The style word is the failure message, so a screen that stays open is named.
            assertTrue(s[1].toString(), screen.isFinishing());
            controller.pause().stop().destroy();
        }
    }
}
