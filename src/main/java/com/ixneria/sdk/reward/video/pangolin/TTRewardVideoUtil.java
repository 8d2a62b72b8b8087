package com.ixneria.sdk.reward.video.pangolin;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixneria.core.utils.L;

/**
 * Pangle rewarded video: preloads one ad of the given slot and shows it once; a show asked for
 * while the ad is still loading is made when it arrives.
 */
public class TTRewardVideoUtil {
    private static final String TAG = "TTRewardVideoUtil";
    private final Activity mActivity;
    private final TTRewardVideoAd.RewardAdInteractionListener mListener;
    private final String mCodeId;
    private TTRewardVideoAd mTTRewardVideoAd;
    private boolean mLoading;
    private boolean mShowOnLoad;

    public TTRewardVideoUtil(Activity activity, TTRewardVideoAd.RewardAdInteractionListener listener, String codeId) {
        mActivity = activity;
        mListener = listener;
        mCodeId = codeId;
    }

    /**
     * Requests an ad; once it arrives it is kept with the listener attached.
     */
    public void preloadTTAd(Context context) {
        mLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                L.e(TAG, "load error: " + code + " " + msg);
                mLoading = false;
                if (mShowOnLoad) {
                    mShowOnLoad = false;
                    mListener.onVideoError();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mLoading = false;
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(mListener);
                if (mShowOnLoad) {
                    mShowOnLoad = false;
                    showTTRewardVideo();
                }
            }
        });
    }

    /**
     * Shows the preloaded ad, or the loading one once it arrives (a failed load is told to the
     * listener as a video error); each ad shows once.
     *
     * @throws IllegalStateException when no ad is loaded or loading
     */
    public void showTTRewardVideo() {
        if (mTTRewardVideoAd == null && mLoading) {
            mShowOnLoad = true;
            return;
        }
        if (mTTRewardVideoAd == null) {
            throw new IllegalStateException("no Pangle rewarded video loaded");
        }
        mTTRewardVideoAd.showRewardVideoAd(mActivity);
        mTTRewardVideoAd = null;
    }
}
