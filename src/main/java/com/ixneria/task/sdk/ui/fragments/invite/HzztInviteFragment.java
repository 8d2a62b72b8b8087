/*
 * Hosts a web page that is loaded once when the fragment first becomes visible and reloaded on
 * every resume, using a WebViewClient to drive the loading indicator and error view. The URL
 * carries the SDK's app id and user id as query parameters. The mIsReload flag is shared between
 * onClick and the client callbacks: it tells the callbacks that the loading indicator is already
 * showing and that a successful load should clear the error view.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.umcrash.UMCrash;

public class HzztInviteFragment extends HzztBaseFragment {
    private HzztWebView mWebView;
    /**
     * True only between a retry started in onClick and the next page finish or main-frame error.
     */
    private boolean mIsReload;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_cash;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);
        initListener();
    }

    @Override
    protected void initData() {
    }


    private void initListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A retry from onClick has already shown the loading indicator, so it is not shown
                // a second time.
                if (!mIsReload) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                L.e("123===", "mIsReload=" + mIsReload);
                // The error view is hidden only after a retry. A main-frame error resets mIsReload
                // first, so the finish callback that follows a failed retry keeps the error view
                // on screen.
                if (mIsReload) {
                    hideErrorView();
                    mIsReload = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // An SSL error leaves mIsReload unchanged, so a later successful finish still
                // clears the error view.
                hideLoading();
                L.e("123===", "onReceivedSslError" + sslError.toString());
                showErrorView();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // A failed image or script of the page leaves the page as it is.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                hideLoading();
                L.e("123===", "onReceivedError:" + error.toString());
                // Clearing the flag here stops the following onPageFinished from hiding the error
                // view that is shown next.
                mIsReload = false;
                UMCrash.generateCustomLog("HzztInviteFragment", "onReceivedError");
                showErrorView();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("收徒");
        // Builds the page address plus appid, uid and sdkVerCode query parameters. The values are
        // appended as they are, without URL encoding.
        StringBuilder sb = new StringBuilder();
        sb.append("https://h5.sample-host.example/apprentice/apprentice.html")
                .append("?")
                .append("appid=")
                .append(HzztSdkHelper.getInstance().getAppid())
                .append("&")
                .append("uid=")
                .append(HzztSdkHelper.getInstance().getUId())
                .append("&")
                .append("sdkVerCode=")
                .append(String.valueOf(31));
        Log.i("-" + "TaskWebViewActivity", sb.toString());
        mWebView.loadUrl(sb.toString());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        L.e(TAG, "onFragmentResume: 用户可见");
        // With mIsReload false, this reload shows the loading indicator through onPageStarted.
        mWebView.reload();
    }

    @Override
    public void onClick(View view) {
        // The flag is set before reload so that onPageStarted skips a second loading indicator and
        // onPageFinished hides the error view.
        showLoading();
        mIsReload = true;
        mWebView.reload();
    }
}
