/*
 * Checks that HzztCashActivity loads the one-yuan withdraw page in a WebView, with the helper's
 * appid and uid in the query. It also checks that pausing and resuming reloads the page once.
 */
package com.ixneria.task.sdk.ui.activities;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppRunner;

import static com.ixneria.task.sdk.Screens.member;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztCashActivityTest {

    @Test
    public void theOneYuanPageLoadsWithTheMembersIdentityAndReloadsWhenShownAgain() throws Exception {
        // Waits until the app is registered, so the appid and uid put into the URL are known.
        member();
        ActivityController<HzztCashActivity> controller = Robolectric.buildActivity(HzztCashActivity.class).setup();
        // The WebView is the first child of the R.id.webview container, not the container itself.
        WebView web = (WebView) ((ViewGroup) controller.get().findViewById(R.id.webview)).getChildAt(0);
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        assertEquals("https://h5.example/withdraw/oneMoneyWithdraw.html?appid=" + helper.getAppid() + "&uid="
                + helper.getUId() + "&sdkVerCode=31", shadowOf(web).getLastLoadedUrl());
        controller.pause().resume();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
