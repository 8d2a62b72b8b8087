/*
 * Picks a splash ad network for each launch by rotating through a remote ad config, and forwards
 * that network's events to one HzztSplashAdListener. showSplashAd fetches the config. initSplashAd
 * picks the entry at the stored launch count modulo the list size, or uses a fixed three-way
 * rotation when the list is missing or empty. One of showTtSplash, showGdtSplash or
 * showKsSplashScreenAd then loads the ad into the container. The count lives in shared preferences
 * under "hzzt_task_sdk", so the choice advances across launches, and GDT and KS failures go
 * through reloadAdSdk to try the next entry while TT failures report onNoAdError at once.
 */
package com.ixneria.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.init.TTAdManagerHolder;
import com.ixneria.task.sdk.listener.HzztSplashAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Each instance serves one splash sequence: it keeps the activity, container and listener, plus
 * the failure state that limits retries for that instance.
 */
public class HzztSplashUtil {
    public static final String TAG = "HzztSplashUtil==";
    /**
     * Load timeout passed only to the TT splash request; the GDT and KS requests don't receive it.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Holds the latest GDT ad so the instance keeps a reference to it while it loads and shows.
     */
    private SplashAD splashAD;
    private Activity mActivity;
    private ViewGroup mAdContainer;
    private HzztSplashAdListener mHzztSplashAdListener;
    private TTAdNative mTTAdNative;
    private long mKsPosId;
    /**
     * Launch count read from preferences in initSplashAd; both the rotation index and the value
     * saved back are derived from it.
     */
    private int mCount;
    private AdConfigUtil mAdConfigUtil;
    /**
     * Set by any TT error or timeout; once true, reloadAdSdk stops retrying for the rest of this
     * instance's life.
     */
    private boolean mIsCsjError;
    /**
     * Entries in the rotation in use (3 for the default one) and the GDT or KS failures so far; once
     * every entry has failed, the failure is reported instead of another retry.
     */
    private int mSlotCount;
    private int mReloadCount;

    /**
     * Only stores the references; nothing loads until showSplashAd is called.
     */
    public HzztSplashUtil(Activity mActivity, ViewGroup adContainer, HzztSplashAdListener hzztSplashAdListener) {
        this.mActivity = mActivity;
        this.mAdContainer = adContainer;
        this.mHzztSplashAdListener = hzztSplashAdListener;
    }

    public void showSplashAd() {
        // The config helper is created once and reused, so each restart from reloadAdSdk fetches
        // the config again through the same object.
        if (mAdConfigUtil == null)
            mAdConfigUtil = new AdConfigUtil();
        // Success and failure both go to initSplashAd, which falls back to the default rotation
        // when the config is null or has no entries.
        mAdConfigUtil.getAdConfig("app_splash", "TIME_APP_SPLASH", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo adConfigInfo) {
                initSplashAd(adConfigInfo);
            }

            @Override
            public void configFail(AdConfigInfo adConfigInfo) {
                initSplashAd(adConfigInfo);
            }
        });
    }

    //初始化开屏广告
    private void initSplashAd(AdConfigInfo adConfigInfo) {
        //展示第几次的开屏广告
        mCount = SpUtil.getShareInt(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_splash_count");
        // -1 marks a count that was never saved, so the first launch starts at entry 0.
        if (mCount == -1) mCount = 0;
        if (adConfigInfo == null || adConfigInfo.getList() == null || adConfigInfo.getList().size() == 0) {
            // The default rotation has three entries, and this value caps how many GDT or KS
            // failures reloadAdSdk retries.
            mSlotCount = 3;
            showDefaultAd();
            return;
        }
        List<AdConfigInfo.ListBean> dataList = adConfigInfo.getList();
        mSlotCount = dataList.size();
        // Example: with three entries and a stored count of 7, index 7 % 3 = 1 picks the second
        // entry.
        AdConfigInfo.ListBean listBean = dataList.get(mCount % dataList.size());
        int type = listBean.getType();
        //1是穿山甲 2是广点通 3是快手
        if (type == 1) {
            showTtSplash(listBean.getAdId());
        } else if (type == 2) {
            showGdtSplash(listBean.getAdId());
        } else if (type == 3) {
            String adId = listBean.getAdId();
            // A missing or non-numeric id makes parseLong throw, so the fixed KS position below is
            // used instead.
            try {
                mKsPosId = Long.parseLong(adId);
            } catch (Exception e) {
                mKsPosId = 5524000004L;
            }
            showKsSplashScreenAd(mKsPosId);
        } else {
            showDefaultAd();
        }
        // Saved right after the request starts, so the next launch or retry reads the following
        // entry; the outcome of the asynchronous load does not change this write.
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_splash_count", mCount + 1);
    }

    //默认开屏广告配置
    private void showDefaultAd() {
        // Example: a count of 4 gives 4 % 3 = 1, the GDT ad. The else branch is reached only for a
        // negative count, since Java's remainder keeps the dividend's sign (-4 % 3 is -1).
        int splashType = mCount % 3;
        L.e("splashType==", String.valueOf(splashType));
        if (splashType == 0) {
            showTtSplash("887397734");
        } else if (splashType == 1) {
            showGdtSplash("5061347074908023");
        } else if (splashType == 2) {
            showKsSplashScreenAd(5524000004L);
        } else {
            showTtSplash("887397734");
        }
    }

    //穿山甲广告
    private void showTtSplash(String positionId) {
        // An empty or null id falls back to the fixed TT position.
        if (TextUtils.isEmpty(positionId))//默认广告
            positionId = "887397734";
        L.i(TAG, "穿山甲开屏广告");
        // A new TTAdNative is created from TTAdManagerHolder.get() for every request.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                L.e(TAG, "穿山甲=======onError: ");
                // TT errors go straight to the caller and set the flag that also stops later GDT
                // or KS retries in reloadAdSdk.
                mIsCsjError = true;
                mHzztSplashAdListener.onNoAdError("code=" + code + "--" + message);
            }

            @Override
            public void onTimeout() {
                mIsCsjError = true;
                L.e(TAG, "穿山甲=======onTimeout: ");
                mHzztSplashAdListener.onNoAdError("timeOut");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                L.e(TAG, "穿山甲=======开屏广告请求成功");
                // onAdLoaded fires before the view is attached, so the caller hears of the load
                // even when the view is then dropped.
                mHzztSplashAdListener.onAdLoaded();
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                if (mAdContainer != null && !mActivity.isFinishing()) {
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(view);
                } else {
                    // If the container is gone or the activity is finishing, the ad isn't shown
                    // and onAdDismiss lets the caller move on.
                    mHzztSplashAdListener.onAdDismiss();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        L.e(TAG, "onAdClicked");
                        mHzztSplashAdListener.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        L.e(TAG, "onAdShow");
                        mHzztSplashAdListener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        L.e(TAG, "穿山甲=======onAdSkip");
                        mHzztSplashAdListener.onAdDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        L.e(TAG, "穿山甲=======onAdTimeOver");
                        mHzztSplashAdListener.onAdDismiss();
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            HzztToastUtil.showLong(mActivity, "下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    //广点通广告
    private void showGdtSplash(String positionId) {
        Log.i(TAG, "广点通 开屏广告");
        if (mAdContainer == null)
            return;
        if (TextUtils.isEmpty(positionId))
            positionId = "5061347074908023";
        // The skip view is passed as null and the final argument is the fetch delay of 0;
        // fetchAndShowIn below both loads the ad and shows it.
        splashAD = new SplashAD(mActivity, null, positionId,
                new SplashADListener() {
                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        mHzztSplashAdListener.onAdLoaded();
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {
                        mHzztSplashAdListener.onAdClick();
                    }

                    @Override
                    public void onADPresent() {

                    }

                    @Override
                    public void onADDismissed() {
                        L.e(TAG, "GDT=======onADDismissed: ");
                        mHzztSplashAdListener.onAdDismiss();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        L.e(TAG, "GDT=======onNoAD: " + error.getErrorMsg());
                        // A GDT load failure moves on to the next rotation entry through
                        // reloadAdSdk instead of reporting directly.
                        reloadAdSdk();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {

                    }
                }, 0);
        // Old content is cleared before the SDK renders into the container.
        mAdContainer.removeAllViews();
        splashAD.fetchAndShowIn(mAdContainer);
    }

    //快手开屏广告
    private void showKsSplashScreenAd(long posId) {
        final KsScene scene = new KsScene.Builder(posId).build();
        // Without a KS load manager the request fails at once and, like a KS error, moves on.
        if (KsAdSDK.getLoadManager() == null) {
            reloadAdSdk();
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                L.e(TAG, "快手——开屏广告请求失败 code=" + code + ",msg=" + msg);
                reloadAdSdk();//请求失败，切换其他广告
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                L.e(TAG, "快手——开始数据返回成功");
                // The KS path never calls onAdLoaded; the first success event the caller gets is
                // onAdShow from onAdShowStart.
                addKsView(ksSplashScreenAd);
            }
        });
    }

    private void addKsView(KsSplashScreenAd ksSplashScreenAd) {
        // The interaction listener is bound when the view is built, so clicks and dismissals reach
        // the caller, and a show error retries just like a load error.
        View splashView = ksSplashScreenAd.getView(mActivity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                L.e(TAG, "快手——开屏广告显示错误 " + code + " extra " + msg);
                reloadAdSdk();//显示错误，切换其他广告
            }

            @Override
            public void onAdClicked() {
                L.e(TAG, "快手——开屏广告点击");
                mHzztSplashAdListener.onAdClick();
            }

            @Override
            public void onAdShowStart() {
                L.e(TAG, "快手——开屏广告显示开始");
                mHzztSplashAdListener.onAdShow();
            }

            @Override
            public void onAdShowEnd() {
                L.e(TAG, "快手——开屏广告显示结束");
                mHzztSplashAdListener.onAdDismiss();
            }

            @Override
            public void onSkippedAd() {
                L.e(TAG, "快手——用户跳过开屏广告");
                mHzztSplashAdListener.onAdDismiss();
            }
        });
        // When the activity is finishing, the built view is left unattached and no listener event
        // is sent from here.
        if (mActivity.isFinishing())
            return;
        mAdContainer.removeAllViews();
        // MATCH_PARENT makes the KS view fill the whole container.
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdContainer.addView(splashView);
    }

    private void reloadAdSdk() {
        Log.i(TAG, "重载 开屏广告");
        // Once a TT load has failed in this instance, or every entry of the rotation has failed, a
        // GDT or KS failure ends with onNoAdError instead of another retry. TT failures never come
        // through here; they report the error directly.
        if (mIsCsjError || ++mReloadCount >= mSlotCount) {
            mHzztSplashAdListener.onNoAdError("广告加载错误");
        } else {
            // Saving mCount + 1 makes the restarted initSplashAd read the next count, so the retry
            // picks the following entry instead of the one that failed. On the default path, which
            // returns before initSplashAd's own save, this is the only write.
            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_splash_count", mCount + 1);
            // The restart fetches the config again and resets mSlotCount, while mReloadCount and
            // mIsCsjError carry over on this instance.
            showSplashAd();
        }
    }

}
