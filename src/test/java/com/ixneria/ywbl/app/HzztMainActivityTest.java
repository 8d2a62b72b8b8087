/*
 * Robolectric tests of the app's main screen, run against the test server reached through the
 * server.* helpers. They check the five bottom tabs and the fragment each style and appid give,
 * tab switching by EventMainTab events and intents, the running-task bar, the new-version dialog,
 * the permission flow that holds back location, and exit on a second back press. open() builds
 * each activity and records its controller so that close() can tear it down. close() also undoes
 * the process-wide state the tests change: shown dialogs, the EventBus registration, the walle
 * channel property, changed server data files and the new-version flag.
 */
package com.ixneria.ywbl.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.fragments.cash.HzztSignFragment;
import com.ixneria.task.sdk.ui.fragments.cash.YwStarSignFragment;
import com.ixneria.task.sdk.ui.fragments.cash.YwsjSignFragment;
import com.ixneria.task.sdk.ui.fragments.earn.BlueStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.GameFragment;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.RedStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.home.HomeGameFragment;
import com.ixneria.task.sdk.ui.fragments.home.HomeVideoFragment;
import com.ixneria.task.sdk.ui.fragments.home.HzztHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.NovelFragment;
import com.ixneria.task.sdk.ui.fragments.home.VideoFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwAdHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwStarHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwsjHomeFragment;
import com.ixneria.task.sdk.ui.fragments.invite.GameInviteFragment;
import com.ixneria.task.sdk.ui.fragments.invite.HzztInvitationFragment;
import com.ixneria.task.sdk.ui.fragments.invite.VideoInviteFragment;
import com.ixneria.task.sdk.ui.fragments.mine.GameMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.HzztMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.VideoMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwAdMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwStarMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwsjMineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import host.AppRunner;
import server.DataFiles;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztMainActivityTest {
    /**
     * The five runtime permissions the screen asks for. open(true) grants all of them before the
     * screen is built, and the permission test grants the first four and refuses READ_PHONE_STATE
     * at index 4.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Extra key under which Android's permission request intent lists the asked permissions. The
     * result intent built by answer() must carry the names back under the same key, beside the
     * grant results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Controllers built by open(), kept so close() can pause, stop and destroy each one. tabsOf()
     * builds its own controllers and destroys them itself, so they are never added here.
     */
    private final List<ActivityController<HzztMainActivity>> mScreens = new ArrayList<>();
    /**
     * Tab indexes of EventEarnTab posts, filled by onEarnTab() only while a test has registered
     * this instance on the default EventBus.
     */
    private final List<Integer> mEarnTabs = new ArrayList<>();

    /**
     * Dialogs are dismissed before the screens are destroyed. The later steps reset process-wide
     * state that would leak into the next test: the channel property set by tabsOf(), entries
     * changed through DataFiles.set(), and the client's new-version flag that the version test
     * leaves on.
     */
    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (ActivityController<HzztMainActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        System.clearProperty("walle.channel.info");
        DataFiles.restore();
        HzztHttpClient.getInstance().setHaveNewVersion(false);
    }

    @Subscribe
    public void onEarnTab(EventEarnTab tab) {
        mEarnTabs.add(tab.getTabIndex());
    }

    /**
     * setup() runs create, start and resume. With granted true, all five permissions are in place
     * first, so the screen starts no permission request; with false, the request stays pending for
     * answer() to settle.
     */
    private HzztMainActivity open(boolean granted) throws Exception {
        member();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        ActivityController<HzztMainActivity> screen = Robolectric.buildActivity(HzztMainActivity.class).setup();
        mScreens.add(screen);
        settle();
        return screen.get();
    }

    /**
     * Index of the ViewPager page on show, which the tests treat as the selected bottom tab.
     */
    private static int tab(HzztMainActivity screen) {
        return ((ViewPager) screen.findViewById(R.id.main_view_page)).getCurrentItem();
    }

    /**
     * The running-task bar counts as shown only when VISIBLE; INVISIBLE and GONE both give false.
     */
    private static boolean barShown(HzztMainActivity screen) {
        return screen.findViewById(R.id.rl_current_task).getVisibility() == View.VISIBLE;
    }

    /** The system's permission screen, answered: these granted, the rest denied. */
    private static String[] answer(Activity screen, String... granted) {
        // Needs a pending permission request: with none, asked is null and the next line fails.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // A name counts as granted only if it is passed in granted. For example,
            // answer(screen) with no names refuses every asked permission.
            boolean ok = Arrays.asList(granted).contains(names[i]);
            results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (ok) {
                // The grant is also recorded on the application, so the screen's later permission
                // checks see it, not only this one result.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            }
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Idling the main looper lets the screen handle the result, for example by starting a new
        // request or showing the refusal dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void theTabsTheBottomBarTheRecentTasksAndThePushId() throws Exception {
        // The server gets a fast task "101" for this member that expires one hour (3600000 ms)
        // after the store's clock, so the screen finds a task in progress and shows the bar.
        Member m = member();
        onServer(() -> {
            TaskRoutes.Fast fast = new TaskRoutes.Fast();
            fast.expireTime = STORE.now() + 3600000;
            return TaskRoutes.state(m).fast.put("101", fast);
        });
        HzztMainActivity screen = open(true);
        ViewGroup footer = screen.findViewById(R.id.main_footer);
        StringBuilder items = new StringBuilder();
        // Each footer child is read as a TextView, in order; the joined labels keep a trailing
        // space.
        for (int i = 0; i < footer.getChildCount(); i++) {
            items.append(((TextView) footer.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("首页 赚钱 签到 收徒 我的 ", items.toString());
        assertTrue(footer.getChildAt(0).isSelected());
        waitUntil(() -> "关注公众号：进行中".equals(((TextView) screen.findViewById(R.id.tv_desc)).getText().toString()));
        assertTrue(barShown(screen));
        // The id comes from the JPush stub, which keeps one id per installation, so it must match
        // what the screen sent to the server as m.pushRegistId.
        String pushId = JPushInterface.getRegistrationID(screen);
        waitUntil(() -> onServer(() -> m.pushRegistId).equals(pushId));

        // Tapping the bar opens a dialog listing the running task with its reward.
        click(screen.findViewById(R.id.rl_current_task));
        Dialog latest = dialogWith("完成进行中的任务可得");
        assertTrue(shows(screen, "完成进行中的任务可得 +0.5元"));
        assertTrue(shows(screen, "关注公众号：进行中"));
        latest.dismiss();

        // The bar is hidden on tab 1 and shown again on tab 4. Opening tab 4 also records a
        // navigation behavior on the server, which the last wait checks.
        click(footer.getChildAt(1));
        assertEquals(1, tab(screen));
        assertTrue(footer.getChildAt(1).isSelected());
        assertFalse(barShown(screen));
        click(footer.getChildAt(4));
        assertEquals(4, tab(screen));
        assertTrue(barShown(screen));
        waitUntil(() -> onServer(() -> TaskRoutes.state(m).behaviors.toString()).contains("personal/nav_personal/导航栏_我的"));
    }

    @Test
    public void theFiveTabsFollowTheStyleAndTheAppid() throws Exception {
        member();
        // Each row holds appStyle, appid, then the five fragment classes expected for tabs 0 to 4.
        // In the rows with an empty style, only the invite tab changes with the appid.
        Object[][] cases = {
                {"", "10012", HzztHomeFragment.class, HzztEarnFragment.class, HzztSignFragment.class,
                        HzztInvitationFragment.class, HzztMineFragment.class},
                {"", "10013", HzztHomeFragment.class, HzztEarnFragment.class, HzztSignFragment.class,
                        GameInviteFragment.class, HzztMineFragment.class},
                {"", "local", HzztHomeFragment.class, HzztEarnFragment.class, HzztSignFragment.class,
                        VideoInviteFragment.class, HzztMineFragment.class},
                {"ywWordStyle", "10013", YwsjHomeFragment.class, BlueStatusEarnFragment.class, YwsjSignFragment.class,
                        GameInviteFragment.class, YwsjMineFragment.class},
                {"ywStarStyle", "10013", YwStarHomeFragment.class, BlueStatusEarnFragment.class,
                        YwStarSignFragment.class, GameInviteFragment.class, YwStarMineFragment.class},
                {"ywGameStyle", "10013", HomeGameFragment.class, GameFragment.class, YwsjSignFragment.class,
                        GameInviteFragment.class, GameMineFragment.class},
                {"ywNovelStyle", "10013", NovelFragment.class, RedStatusEarnFragment.class, YwsjSignFragment.class,
                        GameInviteFragment.class, GameMineFragment.class},
                {"ywVideoStyle", "10013", HomeVideoFragment.class, RedStatusEarnFragment.class, VideoFragment.class,
                        VideoInviteFragment.class, VideoMineFragment.class},
                {"ywAdStyle", "10013", YwAdHomeFragment.class, BlueStatusEarnFragment.class, YwStarSignFragment.class,
                        VideoInviteFragment.class, YwAdMineFragment.class}};
        // The helper is a singleton that tabsOf() re-inits for each case, so its appid is saved
        // and put back in finally, even when an assertion fails. The channel id and invite code
        // are passed back unchanged.
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        String appid = helper.getAppid();
        try {
            tabsOf(cases);
        } finally {
            helper.init(appid, helper.getChannelId(), helper.getInviteCode());
        }
    }

    /**
     * For each case, the channel property and the helper's appid are set before the activity is
     * created. Only create() is run, which is enough to fill the fragments list.
     */
    private static void tabsOf(Object[][] cases) {
        for (Object[] c : cases) {
            System.setProperty("walle.channel.info", "{\"appStyle\":\"" + c[0] + "\"}");
            HzztSdkHelper helper = HzztSdkHelper.getInstance();
            helper.init((String) c[1], helper.getChannelId(), helper.getInviteCode());
            ActivityController<HzztMainActivity> screen = Robolectric.buildActivity(HzztMainActivity.class).create();
            List<Class<?>> tabs = new ArrayList<>();
            screen.get().fragments.forEach(f -> tabs.add(f.getClass()));
            // subList(2, 7) holds the five expected classes; the message names the style and appid
            // of a failing row.
            assertEquals(c[0] + " " + c[1], Arrays.asList(c).subList(2, 7), tabs);
            ImageView center = screen.get().findViewById(R.id.ic_tab_bottom_center);
            // Only ywVideoStyle swaps the centre bottom icon for its video drawable.
            assertTrue(isDrawable(center.getDrawable(), "ywVideoStyle".equals(c[0])
                    ? R.drawable.ic_tab_video_bottom_center : R.drawable.ic_tab_bottom_center));
            // Destroyed here because these controllers are not in mScreens.
            screen.destroy();
        }
    }

    @Test
    public void eventsAndTheEventMainTabExtraSwitchTabs() throws Exception {
        // Registering here is what fills mEarnTabs; close() unregisters.
        EventBus.getDefault().register(this);
        HzztMainActivity screen = open(true);
        // Switches the pager to page 3, where the task bar is hidden.
        EventBus.getDefault().post(new EventMainTab(3));
        settle();
        assertEquals(3, tab(screen));
        assertFalse(barShown(screen));
        // The three-argument form also picks a sub tab: the screen moves to tab 1 and posts an
        // EventEarnTab with index 2, which onEarnTab records.
        EventBus.getDefault().post(new EventMainTab(1, 2, "1"));
        settle();
        assertEquals(1, tab(screen));
        assertEquals(Arrays.asList(2), mEarnTabs);

        // An EventMainTab in the eventMainTab extra of a new intent switches tabs the same way and
        // selects the matching footer item.
        mScreens.get(0).newIntent(new Intent().putExtra("eventMainTab", new EventMainTab(4)));
        settle();
        assertEquals(4, tab(screen));
        assertTrue(((ViewGroup) screen.findViewById(R.id.main_footer)).getChildAt(4).isSelected());
        // Tab 1 with sub tab 0 appends 0 to the recorded earn tabs, giving [2, 0].
        mScreens.get(0).newIntent(new Intent().putExtra("eventMainTab", new EventMainTab(1, 0, "1")));
        settle();
        assertEquals(Arrays.asList(2, 0), mEarnTabs);
        // An intent without the extra leaves the pager on tab 1, set by the previous intent.
        mScreens.get(0).newIntent(new Intent());
        assertEquals(1, tab(screen));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // Replaces the server's version entry for this test only. close() restores it through
        // DataFiles.restore() and clears the new-version flag that the check sets.
        DataFiles.set("base", "version", "{\"versionCode\":84,\"versionName\":\"1.8.4\",\"downloadUrl\":\"\","
                + "\"content\":\"修复问题\",\"forceUpdate\":\"0\"}");
        open(true);
        // The dialog appears only after the version check has answered, hence the wait on its
        // content text.
        waitUntil(() -> dialogWith("修复问题") != null);
        assertTrue(HzztHttpClient.getInstance().isHaveNewVersion());
        assertTrue(dialogWith("发现新版本 1.8.4").isShowing());
    }

    @Test
    public void grantedPermissionsStartTheLocationAndRefusedOnesTheSettingsDialog() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled, getLocationRequests shows whether the screen has
        // asked that provider for updates.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HzztMainActivity screen = open(false);
        // With the rationale on for READ_PHONE_STATE, refusing it does not count as final.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[4], true);
        // one refused but not for good: asked again for it alone
        answer(screen, Arrays.copyOf(PERMISSIONS, 4));
        // While one permission is still missing, no location updates are requested, even though
        // both location permissions are now granted.
        assertTrue(shadowOf(location).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // The system would no longer ask again, so this second refusal, of READ_PHONE_STATE alone,
        // is final.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[4], false);
        assertArrayEquals(new String[]{PERMISSIONS[4]}, answer(screen));
        // refused for good: the dialog leads to the settings page
        Dialog refused = dialogWith("权限申请");
        click(refused.findViewById(R.id.hzzt_core_refuse_settings));
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Coming back from settings with the permission still missing leaves the dialog up. It
        // closes only on a return after the permission has been granted.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(refused.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[4]);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertFalse(refused.isShowing());

        // A second screen, opened with every permission already granted, starts no request and
        // does ask the network provider for locations.
        HzztMainActivity again = open(true);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertFalse(shadowOf(location).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        HzztMainActivity screen = open(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true, so the first back press is consumed and only shows the toast.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", toast());
        assertFalse(screen.isFinishing());
        // A second press straight after finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }
}
