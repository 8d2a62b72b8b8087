package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Stand-in for the Tencent X5 WebView: a view that hands its work to a platform WebView child
 * and forwards the platform's callbacks to the X5-style {@link WebViewClient} and
 * {@link WebChromeClient}.
 */
public class WebView extends android.widget.FrameLayout {
    private static final String TAG = "X5WebView";
    private final android.webkit.WebView mWebView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWebViewClient(new WebViewClient());
    }

    /**
     * Returns the platform WebSettings, where X5 returns its own com.tencent.smtt.sdk.WebSettings
     * type, so settings calls go straight to the platform view.
     */
    public WebSettings getSettings() {
        return mWebView.getSettings();
    }

    public void loadUrl(String url) {
        Log.i(TAG, "loadUrl: " + url);
        mWebView.loadUrl(url);
    }

    public void reload() {
        Log.i(TAG, "reload");
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void destroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    /**
     * Long presses land on the platform view, so the listener goes there too.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        mWebView.setOnLongClickListener(listener);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = mWebView.getHitTestResult();
        return result == null ? new HitTestResult(HitTestResult.UNKNOWN_TYPE, null)
                : new HitTestResult(result.getType(), result.getExtra());
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                    android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, new Request(request));
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            // Only the request form is forwarded, and the platform calls it from API 23 on. The
            // older form, with an error code and URL, is not overridden, so on older platforms
            // load errors never reach the client. The error passed on carries only toString (code
            // and description), unlike X5's, which exposes both through getters.
            @Override
            public void onReceivedError(android.webkit.WebView view,
                                        android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, new Request(request), new WebResourceError() {
                    @Override
                    public String toString() {
                        return error.getErrorCode() + " " + error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler,
                                           final SslError error) {
                client.onReceivedSslError(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                            @Override
                            public void cancel() {
                                handler.cancel();
                            }
                        }, new com.tencent.smtt.export.external.interfaces.SslError() {
                            @Override
                            public String toString() {
                                return String.valueOf(error);
                            }
                        });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mWebView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view,
                                             final android.webkit.ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // The page's chooser parameters are dropped: the client gets an empty
                // FileChooserParams, unlike X5's, which carries the accept types and mode the page
                // asked for.
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        callback.onReceiveValue(value);
                    }
                }, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
                });
            }
        });
    }

    /**
     * What lies under a long press (an image, a link ...), as the platform web view tells it.
     */
    public static class HitTestResult {
        private static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_IMAGE_ANCHOR_TYPE =
                android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        private final int mType;
        private final String mExtra;

        HitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    /**
     * A platform request seen as an X5 one.
     */
    private static final class Request implements WebResourceRequest {
        private final android.webkit.WebResourceRequest mRequest;

        Request(android.webkit.WebResourceRequest request) {
            mRequest = request;
        }

        @Override
        public Uri getUrl() {
            return mRequest.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return mRequest.isForMainFrame();
        }

        @Override
        public String toString() {
            return String.valueOf(mRequest.getUrl());
        }
    }
}
