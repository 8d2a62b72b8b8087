/*
 * Adapts the GDT rewarded video SDK to the CustomRewardVideoAdapter contract. A load reads app_id
 * and unit_id from the server extras and waits for GDTInitManager to initialize the SDK. Then
 * startLoadAd creates a RewardVideoAD whose listener turns SDK events into calls on the inherited
 * mLoadListener (load, error, cache) and mImpressionListener (play, click, reward, close). The
 * rewardVideoAD field is the state shared by load, isAdReady and show, so show can only play
 * something after a load has created it.
 */
package com.hz.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hz.sdk.core.utils.LogUtils;
import com.hz.sdk.rewardvideo.space.CustomRewardVideoAdapter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * The gdt reward video
 */
public class GDTRewardVideoAdapter extends CustomRewardVideoAdapter {

    private static final String logTag = "[" + GDTRewardVideoAdapter.class.getSimpleName() + "], ";

    private RewardVideoAD rewardVideoAD;

    /**
     * Set true when the SDK reports the video file cached, and reset to false on each new load and
     * after a show call that does not throw.
     */
    private boolean cached;

    private String unitId;

    @Override
    public String getAdSourceType() {
        return "gdt";
    }

    @Override
    public void destory() {
        super.destory();
        rewardVideoAD = null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra) {

        if (mLoadListener != null) {
            mLoadListener.onAdLoadStart();
        }

        // A missing key becomes an empty string, which the check below turns into a load error
        // before any SDK work starts.
        String gdtAppId = serverExtra.containsKey("app_id") ? serverExtra.get("app_id").toString() : "";
        String gdtUnitId = serverExtra.containsKey("unit_id") ? serverExtra.get("unit_id").toString() : "";
        if (TextUtils.isEmpty(gdtAppId) || TextUtils.isEmpty(gdtUnitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "GTD appid or unitId is empty.");
            }
            return;
        }

        // Reset before init so that a cached flag left by an earlier ad does not carry over to
        // this request.
        cached = false;
        this.unitId = gdtUnitId;

        GDTInitManager.getInstance().initSDK(context, serverExtra, new GDTInitManager.OnInitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(logTag + "GDT Reward Video, SDK init success!");
                // Reads the unitId field rather than a local, so a later load that changes the
                // field before init finishes makes this callback load the newer id.
                startLoadAd(context, unitId);
            }

            @Override
            public void onError() {
                LogUtils.i(logTag + "GDT Reward Video, SDK init fail!");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "GTD initSDK failed.");
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Ready means an ad object exists and the SDK has not reported it shown; after that this
        // stays false until a new load replaces the object.
        return rewardVideoAD != null && !rewardVideoAD.hasShown();
    }

    @Override
    public void show(Activity activity) {
        // If no ad has been created yet or destory cleared it, the call throws inside the try and
        // is only logged, so callers get no error callback.
        try {
            if (activity != null) {
                rewardVideoAD.showAD(activity);
            } else {
                rewardVideoAD.showAD();
            }

            cached = false;
        } catch (Throwable e) {
            LogUtils.i(logTag + "GDT Reward Video, show fail", e);
        }
    }

    @Override
    public String getAdUnitId() {
        return unitId;
    }

    /**
     * Builds a fresh RewardVideoAD on the application context, replacing any earlier one, and
     * starts loading it; load progress arrives through mLoadListener, show-time events through
     * mImpressionListener.
     */
    public void startLoadAd(Context context, String unitId) {
        rewardVideoAD = new RewardVideoAD(context.getApplicationContext(), unitId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.i(logTag + "GDT Reward Video, onADLoad()");
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onADShow() {
                LogUtils.i(logTag + "GDT Reward Video, onADShow()");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.i(logTag + "GDT Reward Video, onADExpose()");
            }

            public void onReward(Map<String, Object> data) {
                LogUtils.i(logTag + "GDT Reward Video, onReward()");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.i(logTag + "GDT Reward Video, onADClick()");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i(logTag + "GDT Reward Video, onVideoComplete()");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.i(logTag + "GDT Reward Video, onADClose()");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                // The int error code is passed on as a string, e.g. code 4001 becomes "4001".
                LogUtils.i(logTag + "GDT Reward Video, onError(), errCode: " + adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(adError.getErrorCode() + "", adError.getErrorMsg());
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.i(logTag + "GDT Reward Video, onVideoCached()");
                // onADLoad only reports that data loaded; this later callback marks the video file
                // as cached and is the one that reports cache loaded.
                cached = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        });

        rewardVideoAD.loadAD();
    }
}
