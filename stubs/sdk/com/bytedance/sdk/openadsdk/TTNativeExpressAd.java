/*
 * Declares no getExpressAdView(), which Pangle's express ad has for handing out its rendered view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for a loaded Pangle express ad (banner).
 */
public interface TTNativeExpressAd {

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void destroy();

    void setSlideIntervalTime(int intervalMs);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
