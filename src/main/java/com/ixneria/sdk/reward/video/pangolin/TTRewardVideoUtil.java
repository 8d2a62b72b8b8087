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
 * Pangle rewarded video: preloads one ad of the given slot and shows it once.
 */
public class TTRewardVideoUtil {
    private static final String TAG = "TTRewardVideoUtil";
    private final Activity mActivity;
    private final TTRewardVideoAd.RewardAdInteractionListener mListener;
    private final String mCodeId;
    private TTRewardVideoAd mTTRewardVideoAd;

    public TTRewardVideoUtil(Activity activity, TTRewardVideoAd.RewardAdInteractionListener listener, String codeId) {
        mActivity = activity;
        mListener = listener;
        mCodeId = codeId;
    }

    /**
     * Requests an ad; once it arrives it is kept with the listener attached.
     */
    public void preloadTTAd(Context context) {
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
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(mListener);
            }
        });
    }

    /**
     * Shows the preloaded ad; each ad shows once.
     *
     * @throws IllegalStateException when no ad is loaded
     */
    public void showTTRewardVideo() {
        if (mTTRewardVideoAd == null) {
            throw new IllegalStateException("no Pangle rewarded video loaded");
        }
        mTTRewardVideoAd.showRewardVideoAd(mActivity);
        mTTRewardVideoAd = null;
    }
}
