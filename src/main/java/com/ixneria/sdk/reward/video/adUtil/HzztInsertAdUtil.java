/*
 * Shows one interstitial ad per showInsertAd call, picking the network from a freshly fetched
 * config list in rotation. The chosen helper (TT for type 1, GDT for type 2) starts loading in its
 * constructor, and a main-thread handler asks it to show one second later. This class is the
 * helpers' error listener: each load error runs showAd again with the stored config, and because
 * the rotation counter was already advanced, the retry uses the next entry. The retries stop once
 * errorCount reaches 4, and destroy cancels pending shows and releases both helpers.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.listener.IAdLoadErrorListener;

import java.util.List;

public class HzztInsertAdUtil implements IAdLoadErrorListener {

    private TTInsertAdUtil mTtInsertAdUtil;
    private Activity mActivity;
    private GDTInsertAdUtil mGdtInsertAdUtil;
    /**
     * Counts load errors since the last showInsertAd; it caps how many retries a single request
     * can trigger.
     */
    private int errorCount = 0;
    private int mCount;
    private AdConfigInfo mAdConfigInfo;
    /**
     * Bound to the main looper, so the delayed show calls run on the UI thread whatever thread the
     * callbacks use.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HzztInsertAdUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 展示插屏广告
     */
    public void showInsertAd() {
        // Reset before each new request, so every showInsertAd gets its full retry budget.
        errorCount = 0;
        loadAdId();
    }

    private void loadAdId() {
        // Fetched without a cache on every call; configFail is ignored, so a failed fetch shows
        // nothing.
        new AdConfigUtil().getAdConfigNoCache("insertAd", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo adConfigInfo) {
                // Kept so that reloadAD can run showAd again without another fetch.
                mAdConfigInfo = adConfigInfo;
                showAd(adConfigInfo);
            }

            @Override
            public void configFail(AdConfigInfo adConfigInfo) {

            }
        });
    }

    private void showAd(AdConfigInfo adConfigInfo) {
        if (adConfigInfo == null){
            return;
        }
        List<AdConfigInfo.ListBean> list = adConfigInfo.getList();
        // The adShow flag of the first entry switches the whole list: 0 disables interstitials
        // completely.
        AdConfigInfo.ListBean listBeanAdShow = list.get(0);
        if (listBeanAdShow.getAdShow() == 0){
            return;
        }

        // A stored -1 means no count yet and is treated as 0.
        if ((mCount = SpUtil.getShareInt(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_insert_ad_count")) == -1) {
            mCount = 0;
        }
        // Example: count 5 with 2 entries gives index 1, and the saved count becomes 6, so the
        // next attempt uses index 0.
        int i = mCount % list.size();
        AdConfigInfo.ListBean listBean = list.get(i);
        L.e("HzztInsertAdUtil","position = " + i);
        int type = listBean.getType();
        // Types other than 1 and 2 show nothing, but the counter is still advanced.
        if (type == 1) {
            showTtInsertAd(listBean.getAdId());
        } else if (type == 2) {
            showGdtInsertAd(listBean.getAdId());
        }

        // Persisted before any load result arrives, so a retry started by onAdError already sees
        // the next index.
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_insert_ad_count", ++mCount);
    }

    private void showGdtInsertAd(String adId) {
        // An earlier ad of this network is released before it is replaced.
        if (mGdtInsertAdUtil != null) {
            mGdtInsertAdUtil.onDestroy();
        }
        mGdtInsertAdUtil = new GDTInsertAdUtil(mActivity, adId, this);
        // The one-second delay gives the load time to finish; if it has not, showGdtInsertAd only
        // logs and nothing more is tried.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGdtInsertAdUtil.showGdtInsertAd();
            }
        }, 1000);
    }

    private void showTtInsertAd(String adId) {
        if (mTtInsertAdUtil != null) {
            mTtInsertAdUtil.onDestroy();
        }
        mTtInsertAdUtil = new TTInsertAdUtil(mActivity, adId, this);
        // Same one-second wait as the GDT path; if the video is not cached by then, TTInsertAdUtil
        // shows a toast instead of the ad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTtInsertAdUtil.showAd();
            }
        }, 1000);
    }

    /**
     * 生命周期
     */
    public void destroy() {
        if (mHandler != null) {
            // Removes any pending delayed show, so no helper is asked to show after the screen is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTtInsertAdUtil != null) {
            mTtInsertAdUtil.onDestroy();
        }

        if (mGdtInsertAdUtil != null) {
            mGdtInsertAdUtil.onDestroy();
        }
    }

    private void reloadAD(int type) {
        L.e("HzztInsertAdUtil","type:"+type);
        // Example: the first three errors give counts 1 to 3 and each retries; the fourth reaches
        // 4 and stops, so one request makes at most four attempts.
        errorCount += 1;
        L.e("HzztInsertAdUtil","errorCount = " + errorCount);
        if (errorCount >= 4) {
            return;
        }
        showAd(mAdConfigInfo);
    }

    @Override
    public void onAdError(int type) {//1 穿山甲出错   2 广点通出错
        reloadAD(type);
    }
}
