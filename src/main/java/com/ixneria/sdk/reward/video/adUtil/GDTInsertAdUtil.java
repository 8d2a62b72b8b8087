/*
 * Wraps an express interstitial ad for one position id and starts loading it as a half-screen ad
 * from the constructor, after the video options are set. The load callback sets mIsLoaded, and
 * showGdtInsertAd checks it, so a show only works once onAdLoaded has fired; calling it earlier
 * just logs. A load error is passed to the IAdLoadErrorListener with code 2, which lets the caller
 * tell this network's failures apart. onDestroy releases the ad object.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;

import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.listener.IAdLoadErrorListener;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏广告
 */
public class GDTInsertAdUtil {
    public static final String TAG = "GDTInsertAdUtil";
    private Activity activity;

    private ExpressInterstitialAD mExpressInterstitialAD;

    /**
     * Set to true only in onAdLoaded and never cleared, so it marks that the single load started
     * by the constructor has finished.
     */
    private boolean mIsLoaded;
    private IAdLoadErrorListener mIAdLoadErrorListener;

    /**
     * 构造函数初始化并发起广告请求
     */
    public GDTInsertAdUtil(final Activity activity, String posId, IAdLoadErrorListener iAdLoadErrorListener) {
        this.activity = activity;
        this.mIAdLoadErrorListener = iAdLoadErrorListener;
        if (mExpressInterstitialAD != null) {
            mExpressInterstitialAD.destroy();
        }

        // The listener is attached when the ad object is created, so every load and error event of
        // this instance goes through it.
        mExpressInterstitialAD = new ExpressInterstitialAD(activity, posId, new ExpressInterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                mIsLoaded = true;
                L.e(TAG, "onAdLoaded: "
                        + "VideoDuration "
                        + mExpressInterstitialAD.getVideoDuration()
                        + ", ECPMLevel "
                        + mExpressInterstitialAD.getECPMLevel()
                );
            }

            @Override
            public void onError(AdError adError) {
                L.i(TAG, "onError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
                // Code 2 stands for this network; HzztInsertAdUtil counts each such call as a
                // failed attempt and may retry with the next configured entry.
                mIAdLoadErrorListener.onAdError(2);
            }

            @Override
            public void onExpose() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoComplete() {

            }
        });

        // The options must be set before loadHalfScreenAD below, so that they apply to the load it
        // starts.
        setVideoOption();

        mExpressInterstitialAD.loadHalfScreenAD();
    }

    public void showGdtInsertAd() {
        // When the ad is not ready yet, nothing is queued: the call only logs, and a later call is
        // needed to show it.
        if (mExpressInterstitialAD != null && mIsLoaded) {
            mExpressInterstitialAD.showHalfScreenAD(activity);
        } else {
            L.e(TAG, "广告未拉取成功");
        }
    }

    /**
     * 设置视频的相关参数
     */
    private void setVideoOption() {
        mExpressInterstitialAD.setVideoOption(new VideoOption2.Builder()
                .setAutoPlayMuted(true) //设置该广告的视频是否自动播放时静音
                .setDetailPageMuted(false) //设置在打开视频详情页时的播放是否静音， 仅对视频广告有效
                .build());
    }

    public void onDestroy(){
        if (mExpressInterstitialAD != null) {
            mExpressInterstitialAD.destroy();
        }
    }
}
