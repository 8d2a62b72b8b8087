package com.iBookStar.views;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the iBookStar novel SDK's book-store web view: a platform WebView that shows a
 * plain local store page instead of the vendor's store.
 */
public class YmWebView extends WebView {
    private static final String TAG = "YmWebView";

    public YmWebView(Context context) {
        super(context);
    }

    /**
     * Shows the book store.
     */
    public void openBookStore() {
        Log.i(TAG, "openBookStore");
        loadDataWithBaseURL(null, "<html><body><h3>书城</h3></body></html>", "text/html", "utf-8", null);
    }
}
