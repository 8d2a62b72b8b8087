/*
 * Shows a web page in a WebView with an optional title bar, and appends the host app's identifiers
 * to the URL taken from the launching intent. initView reads the intent, builds the helpers and
 * calls initListener, which installs the reload button, the chrome and web clients and the image
 * long-press handler; only then is the URL loaded. Page loads are timed between onPageStarted and
 * onPageFinished unless the reload flag is set, and load errors reveal a reload layer. File
 * chooser callbacks are kept in fields until onActivityResult answers them, and EventBus string
 * events received while the activity is alive drive JavaScript calls, a popup dialog or closing
 * the page.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.core.widget.bubbleView.BubbleLayout;
import com.ixneria.core.widget.bubbleView.BubblePopupHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.listener.SdkWebChromeClient;
import com.ixneria.task.sdk.ui.widgets.BottomDialog;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.task.sdk.utils.AnalyzeBitmapUtil;
import com.ixneria.task.sdk.utils.AnalyzeCallback;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级页面 Webview
 */
public class TaskWebViewActivity extends HzztBaseActivity {
    private HzztWebView mWebView;
    private String mWebUrl;
    private FrameLayout mFlReload;
    private long mStartTime;
    private long mFinishTime;
    private HzztToolBar mToolbar;
    private BubbleLayout mBubbleLayout;
    private PopupWindow mPopupWindow;
    private boolean mIsReload;
    private AnalyzeBitmapUtil mAnalyzeBitmapUtil;
    private BottomDialog mBottomDialog;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_web_view);
        // This registration is paired with the unregister in onDestroy; onWebEvent receives events
        // only between the two.
        EventBus.getDefault().register(this);
        setStatusBar();
        initView();
    }

    private void initView(){
        mWebView = findViewById(R.id.web_view);
        mWebUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mFlReload = findViewById(R.id.fl_reload);
        mToolbar = findViewById(R.id.title);
        //动态配置 是否显示标题
        if(TextUtils.isEmpty(title)){
            mToolbar.setVisibility(View.GONE);
        }else{
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle(title);
        }
        // The dialog helper exists only for URLs containing this marker. Otherwise
        // mRecPopupDialogUtil stays null and the popup event is ignored.
        if (mWebUrl.contains("oneMoneyWithdraw")){
            mRecPopupDialogUtil = new RecPopupDialogUtil(this,"oneMoneyWithdraw");
        }
        mAnalyzeBitmapUtil = new AnalyzeBitmapUtil(this);
        mBottomDialog = new BottomDialog(this);

        mBubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.task_buble_view, null);
        mPopupWindow = BubblePopupHelper.create(this, mBubbleLayout);
        // Listeners are installed before loadUrl below, so the first page's start and finish
        // callbacks are seen.
        initListener();
        StringBuffer sb = new StringBuffer(mWebUrl);
        // The separator depends on whether the URL already has a query: "page?x=1" becomes
        // "page?x=1&appid=...", while "page" becomes "page?appid=...".
        if(mWebUrl.contains("?")){
            sb.append("&");
        }else {
            sb.append("?");
        }
       sb.append("appid=");
        sb.append(HzztSdkHelper.getInstance().getAppid());
        sb.append("&");
        sb.append("uid=");
        sb.append(HzztSdkHelper.getInstance().getUId());
        sb.append("&");
       sb.append("sdkVerCode=");
        // The SDK version code is sent as a fixed value rather than read at runtime.
        sb.append(String.valueOf(31));
        sb.append("&");
        sb.append("appUserId=");
        sb.append(HzztSdkHelper.getInstance().getAppUserId());
        L.i("-TaskWebViewActivity", sb.toString());
        // A URL with neither scheme is treated as a path and prefixed with the fixed H5 host; the
        // query built above is kept in both cases.
        if(!mWebUrl.contains("http://") && !mWebUrl.contains("https://")) {
            mWebView.loadUrl("http://h5.taskhost.example/" + sb.toString());
        }else{
            mWebView.loadUrl(sb.toString());
        }

    }

    private void initListener(){
        mFlReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown here because onPageStarted skips it while mIsReload is
                // true.
                showLoading();
                // The flag is set before reload so the coming page callbacks treat this load as a
                // reload, not as a first load to be timed.
                mIsReload = true;
                mWebView.reload();
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s, String s1, String s2, long l) {

            }
        });
        mWebView.setWebChromeClient(new SdkWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                L.i("test", "openFileChooser 3");
                // The callback is stored so onActivityResult can answer it once the picker
                // returns.
                uploadFile = valueCallback;
                openFileChooseProcess(TaskWebViewActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                L.i("test", "openFileChooser 4:" + valueCallback.toString());
                uploadFiles = valueCallback;
                openFileChooseProcess(TaskWebViewActivity.this);
                // Returning true tells the WebView that the app handles the chooser and will call
                // uploadFiles itself.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Only non-reload loads record a start time; a reload leaves the earlier
                // mStartTime untouched.
                if(!mIsReload) {
                    showLoading();
                    mStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
                L.e("123===","mIsReload=" + mIsReload);
                // On a normal load the elapsed time is reported; for example, a start at 1000 ms
                // and a finish at 1450 ms give 450. After a reload, the reload layer is hidden and
                // the flag cleared instead, and no time is reported.
                if(!mIsReload){
                    mFinishTime = System.currentTimeMillis();
                    uploadDeviceInfo(url,mFinishTime - mStartTime);
                }else{
                    mFlReload.setVisibility(View.GONE);
                    mIsReload = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling aborts the load for any certificate error, so the page is not shown.
                sslErrorHandler.cancel();
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hideLoading();
                L.e("123===","onReceivedError:" + webResourceError.toString());
                // Clearing the flag makes the next page start count as a first load again, while
                // the visible reload layer lets the user retry.
                mIsReload = false;
                mFlReload.setVisibility(View.VISIBLE);
                UMCrash.generateCustomLog(mWebUrl,"onReceivedError");
            }
        });
        webViewLongClick();
    }

    private void webViewLongClick(){
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // Only long presses on images are handled; other hit types fall through to
                // returning false.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取长按的图片的路径
                    final String imageUrl = hitTestResult.getExtra();
                    L.i("test", "webViewLongClick:" + imageUrl);
                    mAnalyzeBitmapUtil.analyzeBitmap(imageUrl, new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String tag) {
                            L.i("test", "onAnalyzeSuccess:" + tag);
                            mBottomDialog.show();
                            // A decoded tag starting with "http" opens the dialog in type 1 with
                            // that link and the image address; any other result uses type 2.
                            if(tag.startsWith("http")){
                                mBottomDialog.setDialogType(1);
                                mBottomDialog.setDialogUrl(tag);
                                mBottomDialog.setImageUrl(imageUrl);
                            }else{
                                mBottomDialog.setDialogType(2);
                            }

                        }

                        @Override
                        public void onAnalyzeFailed() {
                            L.i("test", "onAnalyzeFailed:");
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs.
                return false;
            }
        });
    }

    // Callback from openFileChooser
    protected ValueCallback<Uri> uploadFile;
    // Callback from onShowFileChooser
    protected ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked Uri is delivered only for RESULT_OK with request code 0; each callback is set
        // to null after use so it is answered once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (null != this.uploadFile) {
                    Uri result = data == null || resultCode != RESULT_OK ? null :
                            data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (null != this.uploadFiles) {
                    Uri  result = data == null || resultCode != RESULT_OK ? null :
                            data.getData();
                    // The multi-file callback gets a one-element array holding the single picked
                    // Uri, which is null when no data came back.
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }

            }
        }
        else if (resultCode == RESULT_CANCELED) {
            if (null != this.uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != this.uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history; only when there is none does the key go to the
            // default handling.
            if(mWebView != null && mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null){
            mWebView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(Object msg) {
        // Events that are not Strings are ignored here.
        if (msg instanceof String) {
            String event = (String) msg;
            if (TextUtils.equals("recBindStatus", event)) {
                // The event is forwarded to the page's JavaScript function of the same name.
                mWebView.getJsAccessEntrace().quickCallJs("recBindStatus");
            } else if (TextUtils.equals("showRecPopupDialog", event)) {
                if (null != mRecPopupDialogUtil) {
                    mRecPopupDialogUtil.showBottomDialog();
                }
            }else if (TextUtils.equals("返回", event)) {
                // This event closes the activity whatever the WebView history holds.
                finish();
            }
        }
    }
}
