/*
 * Checks how CommonOperateUtil.handleOperate turns an operation type and target into an action.
 * Types "3" and "4" open the web view screen with the target as its url. Type "2" maps named
 * targets to fixed screens, and other type-2 targets post an EventMainTab on the default EventBus
 * instead of starting a screen. The withdraw target picks one of four screens by the style type
 * held in HzztSdkHelper. Every started intent is read through Screens.started and compared by its
 * component class name.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.EveryDayWelfareActivity;
import com.ixneria.task.sdk.ui.activities.HzztBlueWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztOrangeWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.HzztWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztYellowWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.WelfareRedPaperActivity;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import host.AppRunner;

import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class CommonOperateUtilTest {
    /**
     * A plain Activity taken through its setup lifecycle gives the utility a context to start
     * screens from.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CommonOperateUtil util = new CommonOperateUtil(activity);
    private final List<String> tabs = new ArrayList<>();

    @After
    public void defaultStyle() {
        // The withdraw test changes the style in the shared helper singleton; putting it back to 0
        // keeps it from reaching other tests.
        HzztSdkHelper.getInstance().setAppStyleType(0);
        // Only otherTargetsAskForABottomTab registers this test on the bus, so this undoes that
        // registration.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTab(EventMainTab tab) {
        // Each event is flattened to "tabIndex/subIndex/type", so the whole sequence can be
        // checked as one list string.
        tabs.add(tab.getTabIndex() + "/" + tab.getSubIndex() + "/" + tab.getType());
    }

    /**
     * Runs the operation, then fails with the target as its message unless the next started intent
     * names the given screen class; the intent is returned so callers can check its extras.
     */
    private Intent opened(String type, String target, Class<?> screen) {
        util.handleOperate(type, target);
        Intent intent = started();
        assertEquals(target, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachTargetOpensItsScreen() {
        // An absolute URL under type "3" and a relative path under type "4" both reach
        // TaskWebViewActivity, with the target passed unchanged as the "url" extra.
        assertEquals("https://h5.example/a.html", opened("3", "https://h5.example/a.html", TaskWebViewActivity.class)
                .getStringExtra("url"));
        assertEquals("mini/b.html", opened("4", "mini/b.html", TaskWebViewActivity.class).getStringExtra("url"));
        opened("2", "my-task", MyTaskActivity.class);
        opened("2", "setting", HzztSettingActivity.class);
        opened("2", "phone", HzztBindPhoneActivity.class);
        opened("2", "task_welfare", EveryDayWelfareActivity.class);
        opened("2", "hzzt_yytx", YYTXActivity.class);
        opened("2", "hzzt_sign", HzztSignActivity.class);
        // These welfare keys all open the same red-paper screen, told apart only by a "welfareKey"
        // extra that echoes the key.
        for (String key : new String[]{"welfare_swordsman", "welfare_red", "welfare_journey", "welfare_monster",
                "welfare_god", "immortal", "welfare_official", "welfare_beauty"}) {
            assertEquals(key, opened("2", key, WelfareRedPaperActivity.class).getStringExtra("welfareKey"));
        }
        // the short video opens its own screen, a plain holder of the feed for now
        Intent video = opened("2", "task_video", HzztLittleActivity.class);
        // The video screen is built from the very intent that started it, then its content is
        // checked for the expected text.
        assertTrue(shows(Robolectric.buildActivity(HzztLittleActivity.class, video).setup().get(), "小视频"));
        // "stay here", or no target: nothing opens
        util.handleOperate("1", "setting");
        util.handleOperate("2", "");
        // One null check covers both calls above.
        assertNull(started());
    }

    @Test
    public void theWithdrawScreenFollowsTheStyle() {
        // Row i lists the style codes expected to pick screens[i]. For example, 12 is in row 1, so
        // it must open the blue screen, and 0, 3 and 11 open the plain HzztWithDrawActivity.
        int[][] styles = {{4, 5, 6}, {12, 2, 1, 7, 10}, {8, 9}, {0, 3, 11}};
        Class<?>[] screens = {HzztOrangeWithDrawActivity.class, HzztBlueWithDrawActivity.class,
                HzztYellowWithDrawActivity.class, HzztWithDrawActivity.class};
        for (int i = 0; i < styles.length; i++) {
            for (int style : styles[i]) {
                HzztSdkHelper.getInstance().setAppStyleType(style);
                opened("2", "hzzt_withdraw", screens[i]);
            }
        }
    }

    @Test
    public void otherTargetsAskForABottomTab() {
        EventBus.getDefault().register(this);
        // Seven targets give six expected events, so one target posts nothing. The expected string
        // fixes both which events come and their order.
        for (String target : new String[]{"nav1_1_0", "nav_3_1", "nav_2", "nav2", "nav1_x_0", "nav1_3_y", "elsewhere"}) {
            util.handleOperate("2", target);
        }
        // the sub-tab goes along only for tab 1; "nav2" is no tab; unreadable numbers fall back
        assertEquals("[1/0/1, 3/0/null, 2/0/null, 0/0/null, 3/0/null, 0/0/null]", tabs.toString());
        // None of these targets starts a screen; they only post tab events.
        assertNull(started());
    }
}
