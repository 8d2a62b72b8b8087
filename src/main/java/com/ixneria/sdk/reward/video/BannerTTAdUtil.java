/*
 * Loads a single Pangle express banner for a code id and shows it in the given container.
 * loadExpressAd turns the px sizes into dp for the slot. Its load callback destroys any earlier ad
 * before holding and rendering the new one. Only a successful render puts the ad's view into the
 * container. onDestroy is called both by that callback and by the host, so the held ad and the
 * container's views are cleared in either case.
 */
package com.ixneria.sdk.reward.video;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;

import java.util.List;

/**
 * Pangle express banner: loads one ad and renders it into the container.
 */
public class BannerTTAdUtil {
    private static final String TAG = "BannerTTAdUtil";
    private final Activity mActivity;
    private final FrameLayout mContainer;
    /**
     * The ad on screen or being rendered; null before the first load and after onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    public BannerTTAdUtil(Activity activity, FrameLayout container) {
        mActivity = activity;
        mContainer = container;
    }

    /**
     * Sizes are in px; a width of 0 means the screen width.
     */
    public void loadExpressAd(float height, float width, String codeId) {
        // The slot takes dp, so both sizes go through px2dip below; for example,
        // loadExpressAd(150, 0, id) asks for a banner the width of the screen and 150 px high.
        if (width == 0) {
            width = DensityUtil.getScreenWidth();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.px2dip(mActivity, width), DensityUtil.px2dip(mActivity, height))
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                L.e(TAG, "load error: " + code + " " + msg);
                // A failed load leaves the container empty.
                mContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // The earlier banner is destroyed before mTTAd is replaced, so old ads don't pile
                // up; this also empties the container until the new ad renders.
                onDestroy();
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        L.e(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        L.e(TAG, "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        L.e(TAG, "render fail: " + code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Removing first keeps at most one banner view in the container.
                        mContainer.removeAllViews();
                        mContainer.addView(view);
                    }
                });
                mTTAd.render();
            }
        });
    }

    /**
     * Destroys the express ad and takes it off the screen.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        // This runs even when no ad is held, so the container ends up empty either way.
        mContainer.removeAllViews();
    }
}
