/*
 * Shows a withdrawal web page inside an embedded web view. initView looks up the web view and
 * installs a client that shows a loading indicator when a page starts and hides it when the page
 * finishes or an SSL error is reported. The page URL is built and loaded the first time the
 * fragment becomes visible. The page is reloaded whenever onFragmentResume is called.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.graphics.Bitmap;
import android.view.View;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HzztCashFragment extends HzztBaseFragment {

    private HzztWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_cash;
    }

    @Override
    protected void initView() {
        // The view must be looked up before initListener runs, because initListener sets the
        // client on it.
        mWebView = findViewById(R.id.webview);

        initListener();
    }

    private void initListener(){
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default behaviour and leaves URL loading to the web view.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The loading indicator is cleared on an SSL error as well as on a finished page.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                hideLoading();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        // The query string carries the app id and user id from the SDK helper, plus a fixed
        // sdkVerCode value.
        String url = "https://h5.example/withdraw/oneMoneyWithdraw.html"
                + "?"
                + "appid=" + HzztSdkHelper.getInstance().getAppid()
                + "&"
                + "uid=" + HzztSdkHelper.getInstance().getUId()
                + "&"
                + "sdkVerCode=" + String.valueOf(31);
        L.i("-TaskWebViewActivity",url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        L.e(TAG,"onFragmentResume: 用户可见" );
        // Reloads whatever page the web view currently holds, refreshing it each time the fragment
        // resumes.
        mWebView.reload();
    }

    @Override
    public void onClick(View v) {

    }
}
