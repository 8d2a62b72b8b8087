package com.ixneria.task.sdk.ui.widgets.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The SDK's web view.
 */
public class HzztWebView extends WebView {

    public HzztWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    /**
     * From Android 9 each process needs a WebView data directory of its own.
     */
    public static void setDataDirectorySuffix(String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.webkit.WebView.setDataDirectorySuffix(suffix);
        }
    }

    /**
     * Calls the page's JavaScript functions.
     */
    public class JsAccessEntrace {

        public void quickCallJs(String functionName) {
            loadUrl("javascript:" + functionName + "()");
        }
    }
}
