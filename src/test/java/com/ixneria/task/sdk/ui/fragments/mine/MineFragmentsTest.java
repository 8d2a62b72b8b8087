/*
 * Runs every mine-page fragment class through the same checks, using the Variant table to say
 * which views each page has. open() hosts one page at a time, and mScreens.get(0) is the page in
 * front. Tests change the member on the fake server and then make the page reload by an EventBus
 * string, by pause and resume, or by a pull. They compare texts, drawables and the next started
 * intent. Interstitials are counted from ad log lines through AdScenes. The @After step closes the
 * screens, unregisters from EventBus and clears the new-version flag.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.AdScenes;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.HzztWithDrawActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.isDrawable;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.ui.fragments.Hosting.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MineFragmentsTest {
    /**
     * Fixed start of the QQ group intent's data. The tests expect the QQ key appended to its end.
     */
    private static final String QQ = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp"
            + "%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";
    /**
     * open() removes the older controller before it adds the new one, so this list holds at most
     * one.
     */
    private final List<ActivityController<FragmentActivity>> mScreens = new ArrayList<>();
    /**
     * Filled by onTab only while this instance is registered on EventBus. Only the Hzzt-style test
     * registers it.
     */
    private final List<EventMainTab> mTabs = new ArrayList<>();

    /**
     * One mine page and the views it shows what the pages differ in (0: it has no such view).
     */
    private static final class Variant {
        final Class<? extends Fragment> page;
        /**
         * amount and gold are the text ids for money and gold. vip and svip are the icons expected
         * for member levels "1" and "2". settings, exchange and sign are click targets.
         */
        final int amount, gold, vip, svip, settings, exchange, sign;
        /**
         * qq says whether the page has the QQ group button. boundShown says whether it shows the
         * bound label after WeChat binding.
         */
        final boolean qq, boundShown;
        /**
         * Text whose presence shows that the page's task section has loaded.
         */
        final String top;

        Variant(Class<? extends Fragment> page, int amount, int gold, int vip, int svip, int settings,
                int exchange, int sign, boolean qq, boolean boundShown, String top) {
            this.page = page;
            this.amount = amount;
            this.gold = gold;
            this.vip = vip;
            this.svip = svip;
            this.settings = settings;
            this.exchange = exchange;
            this.sign = sign;
            this.qq = qq;
            this.boundShown = boundShown;
            this.top = top;
        }
    }

    /**
     * Member-level icons shared by most variants. YwStar uses its own star icons.
     */
    private static final int VIP = R.drawable.ic_gold_vip, SVIP = R.drawable.ic_gold_svip;
    private static final String ROW = "我的任务", DESC = "我的任务：";
    private static final Variant[] VARIANTS = {
            new Variant(HzztMineFragment.class, R.id.tv_money_left, R.id.tv_gold, VIP, SVIP, R.id.rl_setting,
                    R.id.tv_exchange, 0, true, false, ROW),
            new Variant(BeautyMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, 0, 0, 0, false, true, DESC),
            new Variant(FSMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, 0, 0, 0, false, true, DESC),
            new Variant(GameMineFragment.class, R.id.tv_total_money, R.id.tv_gold_reward, VIP, SVIP, R.id.rl_setting,
                    R.id.tv_change_gold, 0, true, true, ROW),
            new Variant(ImmortalMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, R.id.iv_setting, 0, 0, false,
                    true, DESC),
            new Variant(MonstersMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, R.id.iv_setting, 0, 0, false,
                    true, DESC),
            new Variant(OfficialMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, R.id.iv_setting, 0, 0, false,
                    true, DESC),
            new Variant(VideoMineFragment.class, R.id.tv_total_money, R.id.tv_gold_reward, VIP, SVIP, R.id.rl_setting,
                    R.id.tv_change_gold, 0, true, false, ROW),
            new Variant(XYMineFragment.class, R.id.tv_reward_value, 0, VIP, SVIP, R.id.iv_setting, 0, 0, false, true,
                    DESC),
            new Variant(YwAdMineFragment.class, R.id.tv_reward_money, R.id.tv_reward_gold, VIP, SVIP, 0,
                    R.id.tv_change_gold, 0, true, true, "我的任务：查看任务进度"),
            new Variant(YwStarMineFragment.class, R.id.tv_reward_money, R.id.tv_reward_gold, R.drawable.ic_star_gold_vip,
                    R.drawable.ic_star_gold_svip, 0, R.id.tv_change_gold, R.id.tv_go_to_sign, true, false, ROW),
            new Variant(YwsjMineFragment.class, R.id.tv_reward_money, R.id.tv_reward_gold, VIP, SVIP, 0,
                    R.id.tv_change_gold, R.id.tv_go_to_sign, true, false, ROW),
    };

    @After
    public void closeScreens() {
        for (ActivityController<FragmentActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        // Clears the flag that the Hzzt-style test sets, so later tests see no setting red dot.
        HzztHttpClient.getInstance().setHaveNewVersion(false);
    }

    @Subscribe
    public void onTab(EventMainTab tab) {
        mTabs.add(tab);
    }

    /** Opens the page, then closes the one before (so the app never goes to the background). */
    private FragmentActivity open(Fragment page) throws Exception {
        // The new page is hosted before the old one is destroyed, so some screen is always in
        // front.
        ActivityController<FragmentActivity> screen = host(page);
        if (!mScreens.isEmpty()) {
            mScreens.remove(0).pause().stop().destroy();
        }
        mScreens.add(screen);
        return screen.get();
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Gives the member a finished fast task (a rewarded one counts for its medal level). */
    private static void finished(Member m, String taskFastId) throws Exception {
        onServer(() -> {
            TaskRoutes.Fast fast = new TaskRoutes.Fast();
            fast.state = 6;
            return TaskRoutes.state(m).fast.put(taskFastId, fast);
        });
    }

    /** Interstitials shown so far (the insertAd scene's two networks). */
    private static int interstitials() {
        return AdScenes.logCount("TTAdSdk", "showFullScreenVideoAd 946000001")
                + AdScenes.logCount("GDTAdSdk", "showHalfScreenAD 7000000001");
    }

    /**
     * Counts interstitial loads rather than displays. openRedPaper waits on this count, which
     * rises before the ad shows.
     */
    private static int interstitialLoads() {
        return AdScenes.logCount("TTAdSdk", "loadFullScreenVideoAd 946000001")
                + AdScenes.logCount("GDTAdSdk", "loadHalfScreenAD 7000000001");
    }

    /** Taps the red paper and lets its interstitial come up. */
    private static void openRedPaper(FragmentActivity screen) throws Exception {
        // Takes the count before the tap, so the wait detects the load that this tap started.
        int loads = interstitialLoads();
        click(screen.findViewById(R.id.iv_rec_red_paper));
        waitUntil(() -> interstitialLoads() > loads);
        // Advances 1100 ms of AdScenes time after the load, so the show is logged before the
        // caller counts.
        AdScenes.idleFor(1100);
    }

    /** Pulls the page down, as the finger does. */
    private static void pull(FragmentActivity screen) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
        // Reads the layout's private mListener by reflection and calls onRefresh directly.
        // Renaming that field in the support library makes this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner first makes it look like a finger pull, so that waits on
        // isRefreshing can see the refresh end.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void amount(Member m, long fen) throws Exception {
        // Money is stored in fen, and the pages show yuan with two decimals: 567 shows as "5.67".
        onServer(() -> m.amountFen = fen);
    }

    @Test
    public void eachVariantShowsTheMemberItsListsAndButtonsAndRefreshes() throws Exception {
        Member m = member();
        finished(m, "101");
        HzztSdkHelper.getInstance().saveQQKey("k123");
        for (Variant v : VARIANTS) {
            try {
                check(m, v);
            } catch (Exception | AssertionError e) {
                throw new AssertionError(v.page.getSimpleName() + ": " + e.getMessage(), e);
            }
        }
    }

    /** One variant: its header, refreshes, buttons' and rows' targets, red paper and WeChat binding. */
    private void check(Member m, Variant v) throws Exception {
        // Resets the member for every variant, because the previous variant bound WeChat and
        // changed the amount and level.
        onServer(() -> {
            m.wechatBound = false;
            m.nickName = "小林";
            m.gold = 1234;
            m.memberLevel = "1";
            return m.amountFen = 567;
        });
        // Sets the insert count back to zero. Otherwise, after three variants the daily cap of
        // three red papers would hide it.
        SpUtil.saveToShared(RuntimeEnvironment.getApplication(), "hzzt_task_sdk", "time_insert_count", 0);
        FragmentActivity screen = open(v.page.newInstance());
        waitUntil(() -> text(screen, v.amount).equals("5.67") && shows(screen, "金牌任务") && shows(screen, v.top));
        assertEquals("小林", text(screen, R.id.tv_name));
        assertEquals("ID：" + m.memberId, text(screen, R.id.tv_id));
        // A gold id of 0 means the page has no gold view, so the check passes without reading one.
        assertTrue(v.gold == 0 || text(screen, v.gold).equals("1234"));
        assertTrue(isDrawable(((ImageView) screen.findViewById(R.id.iv_member_level)).getDrawable(), v.vip));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_ad_container)).getChildCount());

        // Each refresh route has its own amount (667, then 767, then 867), so every wait proves
        // that route was the one that reloaded.
        amount(m, 667);
        EventBus.getDefault().post("update_gold_data");
        waitUntil(() -> text(screen, v.amount).equals("6.67"));
        amount(m, 767);
        // Raising the level to "2" before the resume lets the same reload also switch the icon to
        // the svip drawable.
        onServer(() -> m.memberLevel = "2");
        mScreens.get(0).pause().resume();
        waitUntil(() -> text(screen, v.amount).equals("7.67"));
        assertTrue(isDrawable(((ImageView) screen.findViewById(R.id.iv_member_level)).getDrawable(), v.svip));
        amount(m, 867);
        pull(screen);
        waitUntil(() -> text(screen, v.amount).equals("8.67")
                && !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout)).isRefreshing());

        tap(screen, "一元提现");
        assertEquals(YYTXActivity.class.getName(), startedClass());
        click(screen.findViewById(R.id.tv_get_cash));
        assertEquals(HzztWithDrawActivity.class.getName(), startedClass());
        // Optional targets are tapped only when the variant has them. An id of 0 skips the tap.
        if (v.exchange != 0) {
            click(screen.findViewById(v.exchange));
            Intent page = started();
            assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("gold/exchange.html", page.getStringExtra("url"));
        }
        if (v.sign != 0) {
            click(screen.findViewById(v.sign));
            assertEquals(HzztSignActivity.class.getName(), startedClass());
        }
        if (v.settings != 0) {
            click(screen.findViewById(v.settings));
            assertEquals(HzztSettingActivity.class.getName(), startedClass());
        }
        if (v.qq) {
            click(screen.findViewById(R.id.iv_join_qq_group));
            assertEquals(QQ + "k123", started().getDataString());
        }
        // After the checks above, started() is expected to return null, so the taps left no
        // further started intent.
        assertNull(started());

        int shown = interstitials();
        openRedPaper(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_rec_red_paper).getVisibility());
        // The tap hides the red paper and adds exactly one interstitial.
        assertEquals(shown + 1, interstitials());

        tap(screen, "绑定微信");
        // Binding gives the member a new nickname on the server. Variants with boundShown must
        // also show the bound label.
        waitUntil(() -> !text(screen, R.id.tv_name).equals("小林") && (!v.boundShown || shows(screen, "已绑定")));
        // The name shown must be the one the server now holds, read back after the binding.
        assertEquals(onServer(() -> m.nickName), text(screen, R.id.tv_name));
    }

    /**
     * After a pull, a reload that fails shows the error view; so does a pull that fails. Its retry
     * loads behind the loading view, which goes (with any spinner) once the page came.
     */
    @Test
    public void aRetryAfterAPullOrAFailedPullHidesItsLoadingView() throws Exception {
        member();
        for (Variant v : VARIANTS) {
            try {
                retries(v);
            } catch (Exception | AssertionError e) {
                throw new AssertionError(v.page.getSimpleName() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * After the first load and one successful pull, the loop first breaks a reload done by pause
     * and resume, then a pull. Each time the error view must appear, and the retry must recover.
     */
    private void retries(Variant v) throws Exception {
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        String appUserId = helper.getAppUserId();
        Fragment page = v.page.newInstance();
        FragmentActivity screen = open(page);
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_layout);
        View loading = ((ViewGroup) page.getView()).getChildAt(1);
        View error = ((ViewGroup) page.getView()).getChildAt(2);
        waitUntil(() -> loading.getVisibility() == View.GONE && shows(screen, v.top));
        pull(screen);
        waitUntil(() -> !layout.isRefreshing());
        for (boolean pulled : new boolean[]{false, true}) {
            // cut off: a member id that cannot go into a header fails each call before it is sent
            helper.setAppUserId(appUserId + "\n");
            if (pulled) {
                pull(screen);
            } else {
                mScreens.get(0).pause().resume();
            }
            waitUntil(() -> error.getVisibility() == View.VISIBLE);
            // Waits 200 ms and lets the app settle before the id is put back.
            Thread.sleep(200);
            settle();
            // The id is restored before the tap on the error view, so the retry can succeed.
            helper.setAppUserId(appUserId);
            click(error);
            waitUntil(() -> error.getVisibility() == View.GONE);
            // The error view goes first, then the loading view and the spinner must both be gone.
            waitUntil(() -> loading.getVisibility() == View.GONE && !layout.isRefreshing());
        }
    }

    @Test
    public void theRedPaperOpensAnInterstitialAtMostThreeTimesADay() throws Exception {
        member();
        // Three opens each show the red paper and add one interstitial. The fourth open finds it
        // hidden.
        for (int i = 0; i < 3; i++) {
            FragmentActivity screen = open(new YwsjMineFragment());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_rec_red_paper).getVisibility());
            int shown = interstitials();
            openRedPaper(screen);
            assertEquals(shown + 1, interstitials());
        }
        assertEquals(View.GONE, open(new YwsjMineFragment()).findViewById(R.id.iv_rec_red_paper).getVisibility());
        // An old date stored in time_insert_ad brings the red paper back. The cap applies to the
        // stored day.
        SpUtil.saveToShared(RuntimeEnvironment.getApplication(), "hzzt_task_sdk", "time_insert_ad", "2000-01-01");
        assertEquals(View.VISIBLE, open(new YwsjMineFragment()).findViewById(R.id.iv_rec_red_paper).getVisibility());
    }

    @Test
    public void theMedalGridCountsRewardedTasksByLevelWhileThereAreAny() throws Exception {
        Member m = member();
        // the tasks are done before the page loads: an answer still on its way from before they
        // were done could hide the grid again after the reload showed it
        for (String task : new String[]{"101", "102", "104", "103"}) {
            finished(m, task);
        }
        FragmentActivity screen = open(new HzztMineFragment());
        View grid = screen.findViewById(R.id.ll_finish_task_num);
        waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        String[] labels = {"金牌任务", "银牌任务", "铂金任务", "铜牌任务"};
        int[] backgrounds = {R.drawable.ic_gold_medal_bg, R.drawable.ic_silver_medal_bg, R.drawable.ic_pt_medal_bg,
                R.drawable.ic_bronze_medal_bg};
        // Each of the four cells shows a count of 1 and its own medal background, in the order of
        // the labels.
        for (int i = 0; i < labels.length; i++) {
            View cell = item(screen.findViewById(R.id.task_num_recycle_view), i);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.tv_task_level)).getText().toString());
            assertEquals("1", ((TextView) cell.findViewById(R.id.tv_task_num)).getText().toString());
            assertTrue(labels[i], isDrawable(cell.findViewById(R.id.ll_num_task_bg).getBackground(), backgrounds[i]));
        }
        onServer(() -> {
            // Removing every fast task and resuming must hide the grid, since no rewarded task is
            // left.
            TaskRoutes.state(m).fast.clear();
            return null;
        });
        mScreens.get(0).pause().resume();
        waitUntil(() -> grid.getVisibility() == View.GONE);
    }

    @Test
    public void theHzztStylesRowsFollowTheirTypeAndBindStateAndItsSettingsTheUpdate() throws Exception {
        Member m = member();
        // Registers so that onTab records the tab event. The @After step unregisters it.
        EventBus.getDefault().register(this);
        FragmentActivity screen = open(new HzztMineFragment());
        waitUntil(() -> shows(screen, "绑定手机") && text(screen, R.id.tv_name).length() > 0);
        // This page hides the member-level icon, and with no new version the setting red dot stays
        // invisible.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_member_level).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_setting_red_dot).getVisibility());
        tap(screen, "我的任务");
        assertEquals(MyTaskActivity.class.getName(), startedClass());
        tap(screen, "提现记录");
        assertEquals("bill/withdrawBill.html", started().getStringExtra("url"));
        tap(screen, "邀请好友");
        // This row posts EventMainTab with index 3 instead of starting an activity.
        assertEquals(3, mTabs.get(0).getTabIndex());
        tap(screen, "绑定手机");
        assertEquals(HzztBindPhoneActivity.class.getName(), startedClass());

        onServer(() -> {
            m.phone = "13800000000";
            return m.wechatBound = true;
        });
        // The "update_mine_config" event reloads the rows with the newly bound phone and WeChat.
        EventBus.getDefault().post("update_mine_config");
        waitUntil(() -> shows(screen, "已绑定"));
        int bindings = AdScenes.logCount("UMShareAPI", "getPlatformInfo WEIXIN");
        tap(screen, "绑定手机");
        tap(screen, "绑定微信");
        // Once both are bound, neither row starts a page, and the count of WeChat info requests
        // stays the same.
        assertNull(started());
        assertEquals(bindings, AdScenes.logCount("UMShareAPI", "getPlatformInfo WEIXIN"));

        HzztHttpClient.getInstance().setHaveNewVersion(true);
        mScreens.get(0).pause().resume();
        // With the new-version flag set, a resume shows the setting red dot.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_setting_red_dot).getVisibility());
    }

    @Test
    public void theQQGroupFallsBackToTheDefaultKeyAndWithoutQQSaysToInstallIt() throws Exception {
        member();
        // With an empty key, the page appends the default YOUR_QQ_GROUP_KEY instead.
        HzztSdkHelper.getInstance().saveQQKey("");
        FragmentActivity screen = open(new GameMineFragment());
        click(screen.findViewById(R.id.iv_join_qq_group));
        assertEquals(QQ + "YOUR_QQ_GROUP_KEY", started().getDataString());
        // With checkActivities(true), Robolectric fails any start that no activity resolves. The
        // second tap therefore goes down the no-QQ path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(screen.findViewById(R.id.iv_join_qq_group));
        assertEquals("您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试", toast());
    }
}
