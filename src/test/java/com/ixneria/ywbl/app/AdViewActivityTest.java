/*
 * Starts AdViewActivity as the launcher and follows what it opens once the splash is over. A shown
 * ad leads to the main screen. isAuth "1" leads to login, isAuth "0" to a screen chosen by the
 * channel's appStyle, and isAuth "2" to team tasks. Started from the background, the splash just
 * closes; on emulator hardware an account warning dialog appears instead of any screen. Most route
 * tests use a splash entry with no ad, so the flow moves on without waiting out an ad. The @After
 * method resets scenes, the channel property and the extend code.
 */
package com.ixneria.ywbl.app;

import android.content.Intent;
import android.os.Looper;

import com.ixneria.AdScenes;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.ui.activities.BeautyActivity;
import com.ixneria.task.sdk.ui.activities.FengShenActivity;
import com.ixneria.task.sdk.ui.activities.ImmortalActivity;
import com.ixneria.task.sdk.ui.activities.MonstersActivity;
import com.ixneria.task.sdk.ui.activities.OfficialActivity;
import com.ixneria.task.sdk.ui.activities.TeamTaskActivity;
import com.ixneria.task.sdk.ui.activities.XYActivity;
import com.ixneria.ywbl.app.login.activities.HzztLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AdViewActivityTest {

    @After
    public void restore() {
        AdScenes.restore();
        System.clearProperty("walle.channel.info");
        HzztSdkHelper.getInstance().setExtendCode(null);
    }

    /** The launcher as Android starts it, with these extras (key, value, ...). */
    private static AdViewActivity launch(String... extras) throws Exception {
        member();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must name AdViewActivity, so these tests start it the way
        // the system would.
        assertEquals(AdViewActivity.class.getName(), intent.getComponent().getClassName());
        // Extras come as key/value pairs, so the array must have even length.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
    }

    /** Lets the splash run (its slot asked for, shown, run out) until the screen is done or asks. */
    private static void splash(AdViewActivity screen) throws Exception {
        waitUntil(() -> {
            // Idles the main looper 100 ms per poll. The wait ends when the launcher finishes or
            // the contact dialog is up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing() || dialogWith("联系客服") != null;
        });
    }

    /** The launcher with a splash slot that has no ad, in this style. */
    private static String routeOf(String style, String... extras) throws Exception {
        // A null style leaves the property empty, so no channel info is read at all.
        System.setProperty("walle.channel.info", style == null ? "" : "{\"appStyle\":\"" + style + "\"}");
        AdViewActivity screen = launch(extras);
        splash(screen);
        // Every route ends with the launcher finishing after it starts the next screen.
        assertTrue(screen.isFinishing());
        return startedClass();
    }

    @Test
    public void theSplashAdShowsThenTheMainScreenOpens() throws Exception {
        AdViewActivity screen = launch();
        waitUntil(() -> AdScenes.shows(screen.findViewById(R.id.container), "广告"));
        assertFalse(screen.isFinishing());
        splash(screen);
        assertEquals(HzztMainActivity.class.getName(), startedClass());
    }

    @Test
    public void theRouteFollowsIsAuthThenTheStyle() throws Exception {
        // The 887300100 entry is the one that ends in no ad in HzztSplashUtilTest.
        AdScenes.set("app_splash", "[{type:1,adId:'887300100'}]");
        // isAuth "1" wins over the style: the ywFsStyle channel still goes to login.
        assertEquals(HzztLoginActivity.class.getName(), routeOf("ywFsStyle", "isAuth", "1"));
        String[][] styles = {{"ywFsStyle", FengShenActivity.class.getName()}, {"ywXyStyle", XYActivity.class.getName()},
                {"ywMonstersStyle", MonstersActivity.class.getName()},
                {"ywImmortalStyle", ImmortalActivity.class.getName()},
                {"ywOfficialStyle", OfficialActivity.class.getName()}, {"ywBeautyStyle", BeautyActivity.class.getName()},
                {"ywGameStyle", HzztMainActivity.class.getName()}, {"ywAdStyle", HzztMainActivity.class.getName()}};
        for (String[] style : styles) {
            assertEquals(style[0], style[1], routeOf(style[0], "isAuth", "0"));
        }
    }

    @Test
    public void isAuth2OpensTheTeamTasksAndTheExtendCodeReachesTheApp() throws Exception {
        AdScenes.set("app_splash", "[{type:1,adId:'887300100'}]");
        System.setProperty("walle.channel.info", "{\"appStyle\":\"ywFsStyle\"}");
        AdViewActivity screen = launch("isAuth", "2", "extendCode", "EXT9");
        // The extend code is stored in the helper as soon as the launcher is created, before the
        // splash ends.
        assertEquals("EXT9", HzztSdkHelper.getInstance().getExtendCode());
        splash(screen);
        Intent team = started();
        assertEquals(TeamTaskActivity.class.getName(), team.getComponent().getClassName());
        // It is also passed on to the team screen as an extra.
        assertEquals("EXT9", team.getStringExtra("extendCode"));
    }

    @Test
    public void fromTheBackgroundTheSplashOnlyCloses() throws Exception {
        member();
        // A direct intent with "from_background" true, like the one ActivityStatusUtilTest sees on
        // a return from the background.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdViewActivity.class)
                .putExtra("from_background", true);
        AdViewActivity screen = Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
        splash(screen);
        assertTrue(screen.isFinishing());
        // The launcher finishes without starting any screen.
        assertNull(started());
    }

    @Test
    public void onAnEmulatorTheAccountIsReportedAndContactServiceOpensTheChat() throws Exception {
        // Reports "ranchu" as the device hardware for this test.
        ShadowBuild.setHardware("ranchu");
        AdScenes.set("app_splash", "[{type:1,adId:'887300100'}]");
        AdViewActivity screen = launch();
        splash(screen);
        // The launcher stays open behind the warning dialog and starts nothing.
        assertFalse(screen.isFinishing());
        assertNull(started());
        assertTrue(dialogWith("您的账号有异常行为！请联系客服。").isShowing());
        tap(screen, "联系客服");
        // Tapping the contact button closes the dialog and starts a VIEW intent with the "mqqwpa"
        // scheme. It carries FLAG_ACTIVITY_NEW_TASK.
        assertNull(dialogWith("联系客服"));
        Intent chat = started();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
