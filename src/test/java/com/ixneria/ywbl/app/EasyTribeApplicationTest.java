/*
 * Runs EasyTribeApplication.onCreate again under different channel info in the
 * "walle.channel.info" property. It checks what the start leaves in the HzztSdkHelper singleton
 * and which SDK set-up lines appear in the log, each logged with its id. A cached
 * HzztSdkConfigInfo with a ksAppId supplies the ids on a later start. With no config to read,
 * HzztSdk.init falls back to fixed placeholder ids. Other tests cover the L debug switch and a
 * start in a process other than the app's.
 */
package com.ixneria.ywbl.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.HzztSdkConfigInfo;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.HzztSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import host.AppRunner;

import static com.ixneria.TestSupport.logged;
import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class EasyTribeApplicationTest {

    /**
     * The application Robolectric created for the test; each start reruns onCreate on this same
     * object.
     */
    private final EasyTribeApplication app = (EasyTribeApplication) RuntimeEnvironment.getApplication();
    private final HzztSdkHelper helper = HzztSdkHelper.getInstance();

    @After
    public void clearChannel() {
        System.clearProperty("walle.channel.info");
    }

    private void startWith(String channelInfo) {
        System.setProperty("walle.channel.info", channelInfo);
        // Clearing the log lets logged() see only what this start writes.
        ShadowLog.clear();
        app.onCreate();
    }

    @Test
    public void startsFromTheChannelInfoAndSetsUpEachSdkWithItsIds() throws Exception {
        startWith("{\"appid\":\"10007\",\"channel\":\"store\",\"inviteCode\":\"INV1\"}");
        assertEquals("10007", helper.getAppid());
        assertEquals("store", helper.getChannelId());
        assertEquals("INV1", helper.getInviteCode());
        // Only these two are waited for. The rest are asserted at once, so they must be logged by
        // the time these two are.
        waitUntil(() -> logged("KsAdSDK", "init 90001") && logged("UMConfigure", "init channel=store"));
        assertTrue(logged("TTAdSdk", "init tt_local_app"));
        assertTrue(logged("GDTAdSdk", "init gdt_local_app"));
        assertTrue(logged("PlatformConfig", "weixin wx_local_app"));
        assertTrue(logged("PlatformConfig", "qq qq_local_app"));
        assertTrue(logged("YLUIConfig", "init yl_local_key"));
        assertTrue(logged("YmConfig", "initNovel ym_local_app"));
        assertTrue(logged("JPush", "init " + app.getPackageName()));
        // The ksAppId from the shipped config also ends up in the helper's config info.
        assertEquals("90001", helper.getHzztConfigInfo().getKsAppId());
    }

    @Test
    public void withoutChannelInfoTheAppidIs10003() {
        startWith("");
        assertEquals("10003", helper.getAppid());
    }

    @Test
    public void aChangedAppidClearsTheStoredUserIdAndTheSameAppidKeepsIt() {
        startWith("{\"appid\":\"10007\"}");
        helper.setAppUserId("u-1");
        startWith("{\"appid\":\"10007\"}");
        assertEquals("u-1", helper.getAppUserId());
        startWith("{\"appid\":\"10008\"}");
        assertEquals("", helper.getAppUserId());
    }

    @Test
    public void aCachedConfigWithAKuaishouIdIsUsedInsteadOfTheShippedFile() throws Exception {
        startWith("{\"appid\":\"10007\"}");
        waitUntil(() -> logged("KsAdSDK", "init 90001"));
        // A cached config with ksAppId 777 replaces the shipped ids on the next start; its ttAppId
        // tt9 reaches TTAdSdk as well.
        helper.setHzztConfigInfo(new Gson().fromJson("{\"ksAppId\":\"777\",\"ttAppId\":\"tt9\"}", HzztSdkConfigInfo.class));
        startWith("{\"appid\":\"10007\"}");
        waitUntil(() -> logged("KsAdSDK", "init 777"));
        assertTrue(logged("TTAdSdk", "init tt9"));
    }

    @Test
    public void withNoConfigToReadEachSdkIsSetUpWithItsFallbackId() throws Exception {
        startWith("{\"appid\":\"10007\"}");
        waitUntil(() -> logged("KsAdSDK", "init 90001"));
        // With the cached config cleared, only the application's assets could supply ids.
        helper.setHzztConfigInfo(null);
        // an application whose assets hold no config file
        Application noConfig = new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public AssetManager getAssets() {
                // System assets stand in for the app's own, so no config file is found.
                return Resources.getSystem().getAssets();
            }
        };
        ShadowLog.clear();
        // init is called directly with this application rather than through onCreate.
        HzztSdk.getInstance().init(noConfig, "10007");
        waitUntil(() -> logged("KsAdSDK", "init YOUR_KS_APP_ID"));
        assertTrue(logged("TTAdSdk", "init YOUR_TT_APP_ID"));
        assertTrue(logged("YmConfig", "initNovel YOUR_YM_APP_ID"));
    }

    @Test
    public void setDebugSwitchesLogging() {
        ShadowLog.clear();
        helper.setDebug(true);
        // L.e logs only while debug is on.
        L.e("debugTag", "shown");
        helper.setDebug(false);
        L.e("debugTag", "hidden");
        assertTrue(logged("debugTag", "shown"));
        assertFalse(logged("debugTag", "hidden"));
    }

    @Test
    public void inAnotherProcessOnlyTheWebViewDataDirectorySuffixIsSet() {
        // The process list reports this pid under the package name plus ":push", so the start runs
        // as if in another process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        startWith("{\"appid\":\"10009\"}");
        // In that process the appid is not set and JPush is not initialised.
        assertFalse("10009".equals(helper.getAppid()));
        assertTrue(ShadowLog.getLogsForTag("JPush").isEmpty());
        // Reads WebViewFactory's data directory suffix by reflection; it must equal the process
        // name.
        Object suffix = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.webkit.WebViewFactory"),
                "getDataDirectorySuffix");
        assertEquals(app.getPackageName() + ":push", suffix);
    }
}
