/*
 * Loads a vertical full-screen video ad through TTAdNative as soon as it is constructed and shows
 * it on request. Loading is reported in two steps: onFullScreenVideoAdLoad stores the ad, clears
 * the ready flag and attaches a listener that only logs, and onFullScreenVideoCached then sets the
 * flag. showAd needs both the stored ad and the flag, and it drops the ad after showing, so one
 * instance shows at most one video. A load error is reported to the IAdLoadErrorListener with code
 * 1. bindAdListener attaches logging and, for download ads only, an empty download listener to an
 * express ad.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.sdk.reward.listener.IAdLoadErrorListener;

/**
 * 穿山甲插屏广告
 */
public class TTInsertAdUtil {
    private static final String TAG = "TTInsertAdUtil";
    private Activity mActivity;
    /**
     * True only after the video has been cached; showAd refuses to show before that.
     */
    private boolean mIsLoaded;
    private TTAdNative mTTAdNative;
    private IAdLoadErrorListener mIAdLoadErrorListener;
    /**
     * Holds the loaded ad until it is shown or the helper is destroyed; null means there is
     * nothing to show.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * 构造函数初始化并发起广告请求
     */
    public TTInsertAdUtil(Activity activity, String codeId, IAdLoadErrorListener iAdLoadErrorListener) {
        this.mActivity = activity;
        this.mIAdLoadErrorListener = iAdLoadErrorListener;
        //创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Loading starts right away, so the caller only has to call showAd later.
        loadExpressAd(codeId);
    }

    /**
     * 加载广告
     */
    private void loadExpressAd(String codeId) {
        // Asks for a vertical ad with deep links allowed for the given code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                L.e(TAG, "load error : " + message);
                // Code 1 stands for this network, so the caller can count it as a failed attempt
                // and try the next entry.
                mIAdLoadErrorListener.onAdError(1);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // Cleared because the ad object exists but its video is not cached yet; the cache
                // callback below sets it.
                mIsLoaded = false;
                // Every interaction callback only logs; none of them reports back to the caller.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        L.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        L.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        L.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        L.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        L.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                L.e(TAG, "Callback --> onFullScreenVideoCached");
                // From here on, showAd can play the stored ad.
                mIsLoaded = true;
            }
        });
    }

    public void showAd(){
        if (mttFullVideoAd != null&&mIsLoaded) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // The reference is dropped after showing, so a second showAd on this instance shows a
            // toast instead of the ad again.
            mttFullVideoAd = null;
        } else {
            // Reached when the ad has not loaded or cached yet, or was already shown or released.
            HzztToastUtil.show(mActivity, "请先加载广告", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 穿山甲广告监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                L.e(TAG, "onAdDismiss : " + "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                L.e(TAG, "onAdClicked : " + "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                L.e(TAG, "onAdShow : " + "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                L.e(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                L.e(TAG, "render suc:" + "渲染成功");
            }
        });

        // Only ads that start an app download get the download listener below; for any other
        // interaction type it stops here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * 生命周期
     */
    public void onDestroy(){
        // Only the ad reference is released; mIsLoaded is left as it is, but showAd also needs a
        // non-null ad, so nothing shows afterward.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }

}
