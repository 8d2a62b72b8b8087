/*
 * Tests the web page screen that hosts the SDK's H5 pages. web reaches inside the page's X5 view
 * for the platform WebView, whose Robolectric shadow records loaded URLs and hands back the
 * screen's WebViewClient, WebChromeClient and long-click listener. The tests cover URL building,
 * reload after an error, the file chooser, long-pressed QR codes and string events posted on
 * EventBus.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class TaskWebViewActivityTest {

    private static TaskWebViewActivity page(String url, String... title) throws Exception {
        // The title is optional; when given, only the first value is passed as the "title" extra.
        return title.length == 0 ? open(TaskWebViewActivity.class, () -> true, "url", url)
                : open(TaskWebViewActivity.class, () -> true, "url", url, "title", title[0]);
    }

    /** The platform web view the page's X5 view hands its work to. */
    private static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0);
    }

    private static String identity() {
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        // The same query the screen appends to every page URL; "sdkVerCode" is fixed at 31.
        return "appid=" + helper.getAppid() + "&uid=" + helper.getUId() + "&sdkVerCode=31&appUserId="
                + helper.getAppUserId();
    }

    @Test
    public void thePageCarriesTheMembersIdentity() throws Exception {
        // A bare path is prefixed with the H5 host and takes the identity after "?", and a title
        // shows the title bar. A full URL that already has a query gets the identity after "&",
        // and with no title the bar is hidden.
        TaskWebViewActivity path = page("task/list.html", "任务列表");
        assertEquals("http://h5.taskhost.example/task/list.html?" + identity(),
                shadowOf(web(path)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, path.findViewById(R.id.title).getVisibility());
        TaskWebViewActivity full = page("https://h5.example/a?x=1");
        assertEquals("https://h5.example/a?x=1&" + identity(), shadowOf(web(full)).getLastLoadedUrl());
        assertEquals(View.GONE, full.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void aFailedLoadOffersAReload() throws Exception {
        TaskWebViewActivity page = page("task/list.html");
        WebView web = web(page);
        // A minimal request marked as for the main frame, the page's own document.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://h5.taskhost.example/task/list.html");
            }

            public boolean isForMainFrame() {
                return true;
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
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // The error shows the reload view. Clicking it reloads the web view once, and the next
        // finished page hides the view again.
        View reload = page.findViewById(R.id.fl_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        click(reload);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, request.getUrl().toString());
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void thePagesFileChooserGetsThePickedFile() throws Exception {
        TaskWebViewActivity page = page("task/upload.html");
        WebView web = web(page);
        // A one-slot array lets the callback lambda store the chosen URIs.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is started with request code 0, and the picked content URI is handed to the
        // page's callback as a one-element array.
        assertEquals(0, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPressedQrCodeOffersItsLink() throws Exception {
        TaskWebViewActivity page = page("task/list.html");
        WebView web = web(page);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                qrCode("https://h5.example/join")));
        // a real long press reaches the listener through the web engine
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        waitUntil(() -> dialogWith("https://h5.example/join") != null);
        assertTrue(dialogWith("https://h5.example/join").findViewById(R.id.dlg_ok).isShown());
    }

    /**
     * Draws the QR code into a 200 by 200 bitmap, one pixel per matrix cell, and returns it as a
     * base64 PNG data URL, the form an image hit-test result carries.
     */
    private static String qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void thePagesEventsReachTheScreen() throws Exception {
        TaskWebViewActivity page = page("withdraw/oneMoneyWithdraw.html");
        // On the withdraw page, "recBindStatus" becomes a javascript: call loaded into the web
        // view, "showRecPopupDialog" opens a dialog, and the third event closes the page.
        EventBus.getDefault().post("recBindStatus");
        assertEquals("javascript:recBindStatus()", shadowOf(web(page)).getLastLoadedUrl());
        EventBus.getDefault().post("showRecPopupDialog");
        waitUntil(() -> dialogWith("关注公众号") != null);
        EventBus.getDefault().post("返回");
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageWithoutTheWithdrawMarkerLetsThePopupEventPass() throws Exception {
        page("task/list.html");
        EventBus.getDefault().post("showRecPopupDialog");
        settle();
        assertNull(dialogWith("关注公众号"));
        // the event bus logs what a subscriber threw instead of handing it on
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch event"));
        }
    }
}
