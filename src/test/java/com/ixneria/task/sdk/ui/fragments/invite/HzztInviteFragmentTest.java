/*
 * Checks how the invite fragment's web page behaves: the address it loads, what happens when it is
 * shown again, and its loading and error views. Each test puts a new fragment in a hosted activity
 * and takes the WebView from inside the webview container. The second and third tests then call
 * the page's WebViewClient callbacks themselves. The calls go in the order a real load uses
 * (started, then an error if any, then finished), and the assertions depend on that order.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

import host.AppRunner;

import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.ui.fragments.Hosting.host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class HzztInviteFragmentTest {
    /**
     * Base page address. The first test expects it with the member's query appended, and the
     * callback tests pass it as the main-frame url.
     */
    private static final String PAGE = "https://h5.sample-host.example/apprentice/apprentice.html";

    /**
     * The web view reports that loading this url (the page itself, or else a part of it) failed.
     */
    private static void failed(WebViewClient client, WebView web, String url, boolean mainFrame) {
        // Builds the request and error here and passes them straight to the client, so the
        // fragment's error handling runs without any network. Callers vary only the url and the
        // main-frame flag; the error fields are fixed.
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            // The fragment's handling differs on this flag: a true value fails the whole page, a
            // false one fails only a part such as an image.
            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }

    @Test
    public void theInvitePageLoadsWithTheMembersIdentityAndReloadsWhenShownAgain() throws Exception {
        ActivityController<FragmentActivity> screen = host(new HzztInviteFragment());
        // The WebView is the first child of the R.id.webview container, not the container itself.
        WebView web = (WebView) ((ViewGroup) screen.get().findViewById(R.id.webview)).getChildAt(0);
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        // The query lists appid, then uid, then sdkVerCode, with the first two read from the
        // helper singleton. The check is an exact string match, so reordering the parameters makes
        // it fail.
        assertEquals(PAGE + "?appid=" + helper.getAppid() + "&uid=" + helper.getUId() + "&sdkVerCode=31",
                shadowOf(web).getLastLoadedUrl());
        // Pausing and resuming counts as showing the page again. The fragment must call reload
        // once rather than load a new url.
        screen.pause().resume();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseTapReloadsUntilThePageComes() throws Exception {
        HzztInviteFragment page = new HzztInviteFragment();
        ActivityController<FragmentActivity> screen = host(page);
        WebView web = (WebView) ((ViewGroup) screen.get().findViewById(R.id.webview)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The fragment root's children 1 and 2 are taken as the loading and error views.
        // Reordering that layout breaks these lookups.
        View loading = ((ViewGroup) page.getView()).getChildAt(1);
        View error = ((ViewGroup) page.getView()).getChildAt(2);
        client.onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        failed(client, web, PAGE, true);
        // The loading view goes as soon as the main-frame error arrives, but the error view waits
        // for onPageFinished.
        assertEquals(View.GONE, loading.getVisibility());
        client.onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A tap on the error view calls reload and brings back the loading view. The next finish,
        // with no error before it, hides both views.
        click(error);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aFailedImageOfThePageLeavesThePageShown() throws Exception {
        HzztInviteFragment page = new HzztInviteFragment();
        ActivityController<FragmentActivity> screen = host(page);
        WebView web = (WebView) ((ViewGroup) screen.get().findViewById(R.id.webview)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = ((ViewGroup) page.getView()).getChildAt(1);
        View error = ((ViewGroup) page.getView()).getChildAt(2);
        client.onPageStarted(web, PAGE, null);
        // A failed sub-resource leaves the loading view up until the page finishes, and it never
        // shows the error view.
        failed(client, web, "https://h5.sample-host.example/apprentice/banner.png", false);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
