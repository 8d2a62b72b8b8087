package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 download listener: told when a page starts a download.
 */
public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength);
}
