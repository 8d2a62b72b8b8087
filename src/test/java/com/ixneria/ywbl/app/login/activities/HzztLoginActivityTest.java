/*
 * Robolectric tests of the login screen against the test server. WeChat and QQ sign-in replace the
 * device's member with a new server user and open the main screen of the channel's style. Refused
 * permissions are asked again until they are refused for good; after that, a sign-in tap shows a
 * dialog that leads to the app settings. The tests also check the agreement, the contact-service
 * link and the second back press that exits. restore() clears the channel property, resets the
 * client's active-device flag and dismisses shown dialogs after each test.
 */
package com.ixneria.ywbl.app.login.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.ui.activities.FengShenActivity;
import com.ixneria.ywbl.app.HzztMainActivity;
import com.ixneria.ywbl.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import host.AppRunner;
import server.Member;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.started;
import static com.ixneria.task.sdk.Screens.startedClass;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztLoginActivityTest {
    /**
     * The same five permissions as the main screen. The refusal test expects the screen to ask for
     * all of them, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The SDK helper singleton, whose app user id changes when a sign-in completes.
     */
    private final HzztSdkHelper mHelper = HzztSdkHelper.getInstance();

    @After
    public void restore() {
        System.clearProperty("walle.channel.info");
        HzztHttpClient.getInstance().setActiveDevice(true);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike the main-screen test, the controller is not kept, so these screens are never
     * destroyed after a test.
     */
    private static HzztLoginActivity open(boolean granted) throws Exception {
        member();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        HzztLoginActivity screen = Robolectric.buildActivity(HzztLoginActivity.class).setup().get();
        settle();
        return screen;
    }

    /** Signs in with the button; the server's record of the member the app now runs as. */
    private Member signIn(HzztLoginActivity screen, String button) throws Exception {
        // Waits until the helper holds a different app user id than it had before the tap. A
        // sign-in that kept the same id would never meet this condition.
        String before = mHelper.getAppUserId();
        tap(screen, button);
        waitUntil(() -> !mHelper.getAppUserId().equals(before));
        return onServer(() -> STORE.member(mHelper.getAppUserId(), null));
    }

    /** The system's permission screen, answered with every asked permission denied. */
    private static String[] denyAll(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        int[] denied = new int[names.length];
        // Every asked permission is refused, whatever canAskAgain() set; the rationale setting
        // decides only whether the screen asks again.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent result = new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // Idled so that a follow-up request has already started when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void weChatAndQqSignInStoreTheServersUserAndOpenTheScreenOfTheStyle() throws Exception {
        HzztLoginActivity screen = open(true);
        // member() gives the device's member, whose id the WeChat sign-in must replace.
        Member device = member();
        Member weChat = signIn(screen, "微信登录");
        assertNotEquals(device.appUserId, weChat.appUserId);
        assertTrue(weChat.wechatBound);
        assertTrue(weChat.nickName.startsWith("微信用户"));
        assertEquals(HzztMainActivity.class.getName(), startedClass());

        // The style is read at sign-in: with ywFsStyle set, the QQ sign-in opens FengShenActivity
        // instead of the main screen.
        System.setProperty("walle.channel.info", "{\"appStyle\":\"ywFsStyle\"}");
        Member qq = signIn(screen, "QQ登录");
        assertNotEquals(weChat.appUserId, qq.appUserId);
        assertTrue(qq.nickName.startsWith("QQ用户"));
        assertEquals(FengShenActivity.class.getName(), startedClass());
    }

    /** Whether the system would still ask for each permission (false: denied for good). */
    private static void canAskAgain(boolean again) {
        for (String permission : PERMISSIONS) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, again);
        }
    }

    @Test
    public void refusedPermissionsAreAskedAgainUntilRefusedForGoodAndWeChatLeadsToTheSettingsPage() throws Exception {
        HzztLoginActivity screen = open(false);
        // With the rationale on, the first refusal is not final, and the screen asks again for all
        // five at once. With it off, the second refusal is final and no third request starts.
        canAskAgain(true);
        assertArrayEquals(PERMISSIONS, denyAll(screen));
        // asked again at once; refused for good, not asked again
        canAskAgain(false);
        assertArrayEquals(PERMISSIONS, denyAll(screen));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // Once permissions are refused for good, tapping WeChat shows the refusal dialog instead
        // of signing in. Cancel closes the dialog without starting any screen.
        tap(screen, "微信登录");
        Dialog refused = dialogWith("权限申请");
        click(refused.findViewById(R.id.hzzt_core_refuse_cancel));
        assertFalse(refused.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        tap(screen, "微信登录");
        refused = dialogWith("权限申请");
        // The settings button closes the dialog and opens the app's details settings. Once the
        // permissions are granted and the result delivered, WeChat sign-in goes through.
        click(refused.findViewById(R.id.hzzt_core_refuse_settings));
        assertFalse(refused.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        signIn(screen, "微信登录");
        assertEquals(HzztMainActivity.class.getName(), startedClass());
    }

    @Test
    public void theAgreementAndTheContactServiceOpen() throws Exception {
        HzztLoginActivity screen = open(true);
        tap(screen, "用户协议");
        Intent agreement = started();
        assertEquals(HzztWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertNull(agreement.getExtras());

        // With no QQ installed, the tap only shows a toast and starts nothing.
        tap(screen, "联系客服");
        assertEquals("您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试", toast());
        assertNull(started());

        PackageManager pm = screen.getPackageManager();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a QQ package and a resolver for this exact chat intent lets the tap start it;
        // only the data of the started intent is compared.
        shadowOf(pm).installPackage(qq);
        ResolveInfo chatApp = new ResolveInfo();
        chatApp.activityInfo = new ActivityInfo();
        chatApp.activityInfo.packageName = qq.packageName;
        chatApp.activityInfo.name = "Chat";
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=800000000"
                + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com"));
        shadowOf(pm).addResolveInfoForIntent(chat, chatApp);
        tap(screen, "联系客服");
        assertEquals(chat.getData(), started().getData());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        HzztLoginActivity screen = open(true);
        // the screen has been open for a while
        screen.firstTime -= 2500;
        // Because firstTime is moved 2500 ms back, this first press falls outside the exit window
        // and only shows the toast.
        screen.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
