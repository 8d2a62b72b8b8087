package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Stand-in for the X5 WebChromeClient: page progress and the page's file chooser, forwarded from
 * the platform web view by {@link WebView}.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * The older file chooser form; the platform web view no longer calls it.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /**
     * Returns true when the client will answer the callback itself; false lets the page go
     * without a file.
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams params) {
        return false;
    }

    /**
     * What the page asks its file chooser for.
     */
    public static abstract class FileChooserParams {
    }
}
