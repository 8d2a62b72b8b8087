/*
 * Rotates rewarded video ads among three ad SDKs from a config list: the bytedance openadsdk (type
 * 1), the qq GDT rewardvideo SDK (type 2) and the kwad SDK (type 3). loadAd fetches the config
 * asynchronously, and initRewardVideo preloads each entry flagged for init. showRewardVideo picks
 * an entry by a counter kept in shared preferences, advances it, and hands off to that network's
 * show method. Failures from every network go through reloadRewardVideo, which may retry with the
 * next entry. Rewards and closes are forwarded to the listener, and a show asked for before the
 * config arrives waits via mShowOnConfig.
 */
package com.ixneria.sdk.reward.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.listener.HzztRewardVideoListener;
import com.ixneria.sdk.reward.video.pangolin.TTRewardVideoUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * @description：奖励广告类
 */
public class HzztRewardVideoAd {

    public static final String TAG = "HzztRewardVideoAd==";

    /**
     * Counts consecutive failed attempts for the current show; incremented in reloadRewardVideo
     * and reset to 0 when any network starts showing a video.
     */
    private int reloadCount = 0;

    /**
     * True from when a config is applied until the next showRewardVideo call, so failures during
     * preloading are not turned into retries.
     */
    private boolean mIsInitRewardAd;//当前是否是初始化

    /**
     * Cast to Activity for the Pangolin helper and for Kuaishou display, so those paths throw
     * ClassCastException unless an Activity is passed in.
     */
    private Context activity;

    //穿山甲
    private TTRewardVideoUtil mTtRewardVideoUtil;

    //广点通
    private RewardVideoAD mRewardVideoAD;

    //快手
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * Last Kuaishou position id used; reused when a Kuaishou ad is reloaded after dismiss, error
     * or a show that finds no usable ad.
     */
    private long mKsPosId;

    //抽取奖励视频广告
    private int mVideoInt;

    //广点通
    private boolean adLoaded;
    private boolean videoCached;

    //配置到达前已请求显示
    private boolean mShowOnConfig;

    //数据接口
    private HzztRewardVideoListener mHzztRewardVideoListener;
    //广告配置接口
    private AdConfigUtil mAdConfigUtil;
    /**
     * Config entries in rotation order; null until the first config arrives, which is how
     * showRewardVideo tells that a show must wait.
     */
    private List<AdConfigInfo.ListBean> mAdConfigInfos;

    /**
     * Only stores the context; no ad is requested until loadAd.
     */
    public HzztRewardVideoAd(Context ctx) {
        activity = ctx;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // The config helper is created once and reused across loadAd calls.
        if (mAdConfigUtil == null) {
            mAdConfigUtil = new AdConfigUtil();
        }
        mAdConfigUtil.getAdConfig("incentive_video", "time_incentive_video", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo adConfigInfo) {
                initRewardVideo(adConfigInfo);
            }

            @Override
            public void configFail(AdConfigInfo info) {
                // A failed fetch is handled like success, so whatever info it passes is applied; a
                // null one is ignored by initRewardVideo.
                initRewardVideo(info);
            }
        });

    }

    /**
     * 初始化奖励视频
     */
    private void initRewardVideo(AdConfigInfo adConfigInfo) {
        if (adConfigInfo == null) {
            return;
        }
        // Marks the loads below as preloading so their errors do not start reloadRewardVideo
        // retries.
        mIsInitRewardAd = true;
        mAdConfigInfos = adConfigInfo.getList();
        for (AdConfigInfo.ListBean listBean : mAdConfigInfos) {
            int type = listBean.getType();
            // Only entries whose isInit is the string "1" get an ad object here; if several
            // entries share a type, the later one replaces the earlier one's field.
            if (type == 1 && TextUtils.equals("1", listBean.getIsInit())) {
                mTtRewardVideoUtil = new TTRewardVideoUtil((Activity) activity, rewardAdInteractionListener, listBean.getAdId());
                mTtRewardVideoUtil.preloadTTAd(activity);
            } else if (type == 2 && TextUtils.equals("1", listBean.getIsInit())) {
                String adId = listBean.getAdId();
                if (TextUtils.isEmpty(adId)) {
                    // An empty ad id falls back to a fixed GDT id.
                    adId = "1011647105907560";
                }
                mRewardVideoAD = new RewardVideoAD(activity, adId,
                        gdtRewardVideoADListener);
                // Both flags are cleared before the new load so a show does not rely on the state
                // of an earlier RewardVideoAD.
                adLoaded = false;
                videoCached = false;
                mRewardVideoAD.loadAD();
            } else if (type == 3 && TextUtils.equals("1", listBean.getIsInit())) {
                String adId = listBean.getAdId();
                if (TextUtils.isEmpty(adId)) {
                    // An empty ad id falls back to a fixed Kuaishou position id.
                    adId = String.valueOf(5524000001L);
                }
                initKsRewardAd(adId);
            }
        }
        // A show asked for before the config arrived is made now.
        if (mShowOnConfig) {
            // The list is set by now, so showRewardVideo also clears mShowOnConfig.
            showRewardVideo();
        }
    }

    /**
     * 显示激励视频
     */
    public void showRewardVideo() {
        // Leaving preload mode lets later failures retry via reloadRewardVideo.
        mIsInitRewardAd = false;

        // The rotation counter lives in shared preferences so it carries over to new instances; a
        // stored -1 is treated as 0.
        mVideoInt = SpUtil.getShareInt(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_reward_video_type");
        if (mVideoInt == -1) {
            mVideoInt = 0;
        }
        // Remembers a show asked for before any config; an empty but non-null list just returns
        // without deferring.
        mShowOnConfig = mAdConfigInfos == null;
        if (mAdConfigInfos == null || mAdConfigInfos.isEmpty()) {
            return;
        }
        int adSize = mAdConfigInfos.size();
        // Example: a stored counter of 5 with 3 entries gives index 2, the third entry; the
        // counter is then saved as 6, so the next show uses index 0.
        int videoTypeIndex = mVideoInt % adSize;
        AdConfigInfo.ListBean rewardAdConfigInfo = mAdConfigInfos.get(videoTypeIndex);
        if (rewardAdConfigInfo.getType() == 1) {
            L.e(TAG, "显示穿三甲，videoTypeIndex=" + videoTypeIndex);
            showCsjRewardVideo();
        } else if (rewardAdConfigInfo.getType() == 2) {
            L.e(TAG, "显示广点通，videoTypeIndex=" + videoTypeIndex);
            showGDTRewardVideo();
        } else if (rewardAdConfigInfo.getType() == 3) {
            L.e(TAG, "显示快手，videoTypeIndex=" + videoTypeIndex);
            showKsRewardVideoAd();
        }

        // If the chosen network failed synchronously, the retry already raised mVideoInt: counter
        // 5 fails, the retry reads 6 and saves 7, then this line saves 7 again.
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_reward_video_type", mVideoInt + 1);
    }

    /**
     * 重新加载视频
     */
    private void reloadRewardVideo() {
        L.e("123", String.valueOf(++reloadCount));
        // A failure moves on to the next list entry only while reloadCount is below 2 and not
        // during preloading, so each show retries at most once. reloadCount starts again from 0
        // when a video shows and when a show or preload gives up.
        if (reloadCount < 2 && !mIsInitRewardAd) {
            // Writes the next counter value before showRewardVideo reads it back, so the retry
            // picks the following entry; after an asynchronous error the show already saved this
            // same value.
            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_reward_video_type", mVideoInt + 1);
            showRewardVideo();
        } else {
            reloadCount = 0;
        }
    }

    /**
     * -----------------------------------------穿山甲奖励广告-----------------------------------------
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            L.i(TAG, "穿山甲----激励视频显示");
            // A visible video ends the failure chain.
            reloadCount = 0;
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            L.e(TAG, "穿山甲----onAdClose");
            //重新加载视频
            mTtRewardVideoUtil.preloadTTAd(activity);
            if (mHzztRewardVideoListener != null) {
                mHzztRewardVideoListener.onRewardVideoClose();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "穿山甲----rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {
            if (mTtRewardVideoUtil != null) {
                // Requests a fresh ad for later, then lets reloadRewardVideo try the next entry.
                mTtRewardVideoUtil.preloadTTAd(activity);
            }
            reloadRewardVideo();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            Log.d(TAG, "穿山甲----onRewardVerify:" + rewardName + " amount:" + code + " name:" + msg);
            //视频播放结束，进行奖励
            if (mHzztRewardVideoListener != null) {
                // The reward is given here on verification; onVideoComplete gives none.
                mHzztRewardVideoListener.onReward();
            }
        }

        @Override
        public void onSkippedVideo() {
            L.e(TAG, "穿山甲----rewardVideoAd has onSkippedVideo");
        }
    };

    private void showCsjRewardVideo() {
        // Does nothing when no Pangolin helper was preloaded; an exception while showing starts a
        // new preload and counts as a failure.
        try {
            if (mTtRewardVideoUtil != null) {
                mTtRewardVideoUtil.showTTRewardVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mTtRewardVideoUtil != null) {
                mTtRewardVideoUtil.preloadTTAd(activity);
            }
            reloadRewardVideo();
        }
    }

    /**
     * -----------------------------------------广点通奖励广告-----------------------------------------
     */
    private RewardVideoADListener gdtRewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // Read by showGDTRewardVideo to decide whether there is an ad to show.
            adLoaded = true;
        }

        @Override
        public void onVideoCached() {
            videoCached = true;
            L.e(TAG, "广点通----onVideoCached");
        }

        @Override
        public void onADShow() {
            Log.i(TAG, "广点通----onADShow");
            reloadCount = 0;
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "广点通----onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> data) {
            Log.i(TAG, "广点通----onReward");
            if (mHzztRewardVideoListener != null) {
                mHzztRewardVideoListener.onReward();
            }
        }

        @Override
        public void onADClick() {
            Log.i(TAG, "广点通----onADClick");
        }

        @Override
        public void onVideoComplete() {
            L.e(TAG, "广点通----onVideoComplete: ");
        }

        @Override
        public void onADClose() {
            L.e(TAG, "广点通----onADClose: ");
            // Loads a replacement only once the current ad has been shown, since
            // showGDTRewardVideo only shows an ad whose hasShown() is false.
            if (mRewardVideoAD != null && mRewardVideoAD.hasShown()) {
                mRewardVideoAD.loadAD();
            }
            if (mHzztRewardVideoListener != null) {
                mHzztRewardVideoListener.onRewardVideoClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            L.e(TAG, "广点通----onError: " + adError.getErrorMsg());
            // An error also requests a new ad if the current one was shown, then counts as a
            // failure.
            if (mRewardVideoAD != null && mRewardVideoAD.hasShown()) {
                mRewardVideoAD.loadAD();
            }
            reloadRewardVideo();
        }
    };

    /**
     * 显示广点通奖励视频
     */
    public void showGDTRewardVideo() {
        L.e(TAG, "showGDTRewardVideo: 显示广点通视频");
        // Shows only a loaded ad that has not been shown yet; any other case requests a new GDT
        // load and shows the Pangolin ad for this request instead.
        if (adLoaded && mRewardVideoAD != null) {
            if (!mRewardVideoAD.hasShown()) {
                mRewardVideoAD.showAD();
            } else {
                // hasShown() is already true in this branch, so a new load is requested whenever
                // the ad object exists.
                if (mRewardVideoAD != null && (!adLoaded || mRewardVideoAD.hasShown())) {
                    mRewardVideoAD.loadAD();
                }
                showCsjRewardVideo();
                L.e(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            // mRewardVideoAD is null when no GDT entry was preloaded; then only the Pangolin
            // fallback runs.
            if (mRewardVideoAD != null) {
                mRewardVideoAD.loadAD();
            }
            showCsjRewardVideo();
            L.e(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    /**
     * -----------------------------------------快手奖励------------------------------------------
     */
    private void initKsRewardAd(String adId) {
        try {
            // A non-numeric or empty id falls back to a fixed position id.
            mKsPosId = Long.parseLong(adId);
        } catch (Exception e) {
            mKsPosId = 5524000001L;
        }
        // Clears the old ad first so a show during loading takes the not-ready path instead of
        // reusing it.
        mRewardVideoAd = null;
        KsScene ksScene = new KsScene.Builder(mKsPosId)
                .build();
        // Without a load manager no request is made and the ad stays null.
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, new KsLoadManager.RewardVideoAdListener() {
            // Load errors are ignored; a failed load leaves mRewardVideoAd null until the next
            // show triggers another load.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first returned ad is kept.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                }
            }
        });
    }

    private void showKsRewardVideoAd() {
        // A missing or disabled ad starts a new load with the last position id and counts as a
        // failure, so rotation may move to the next entry.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            initKsRewardAd(String.valueOf(mKsPosId));
            reloadRewardVideo();
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onPageDismiss() {
                // Dismissal loads the next Kuaishou ad before notifying the close.
                initKsRewardAd(String.valueOf(mKsPosId));
                if (mHzztRewardVideoListener != null) {
                    mHzztRewardVideoListener.onRewardVideoClose();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Playback start ends the failure chain, as onAdShow does for the other networks.
                reloadCount = 0;
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                initKsRewardAd(String.valueOf(mKsPosId));
                reloadRewardVideo();
            }

            @Override
            public void onRewardVerify() {
                if (mHzztRewardVideoListener != null) {
                    mHzztRewardVideoListener.onReward();
                }
            }
        });
        mRewardVideoAd.showRewardVideoAd((Activity) activity, null);
    }

    /**
     * Can be set at any time; reward and close callbacks that fire while it is null are dropped.
     */
    public void setHzztRewardVideoListener(HzztRewardVideoListener hzztRewardVideoListener) {
        this.mHzztRewardVideoListener = hzztRewardVideoListener;
    }

}
