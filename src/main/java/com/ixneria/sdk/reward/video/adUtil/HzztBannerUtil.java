/*
 * Shows a banner whose ad network rotates through a remotely configured list. The constructor
 * creates a TT banner helper and a KS banner helper that share one container, then asks
 * AdConfigUtil for the config; the callback only stores the result, and showBanner does nothing
 * until it has arrived. Each showBanner call reads a counter from shared preferences, picks the
 * entry at counter mod list size, dispatches on its type, and saves counter + 1, so the rotation
 * carries over between calls and app restarts.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;

import java.util.List;

public class HzztBannerUtil {
    private String mAdLocalKey;
    /**
     * Filled by both the success and the failure callback, so a config object handed to configFail
     * is used the same way as a fresh one.
     */
    private AdConfigInfo adConfigInfo;
    private List<AdConfigInfo.ListBean> mAdConfigInfoList;
    private Activity mActivity;
    private FrameLayout mAdContainer;
    private String mAdConfigId;
    private BannerTTAdUtil mBannerTTAdUtil;
    private final KSBannerUtil mKsBannerUtil;
    private AdConfigUtil mAdConfigUtil;

    public HzztBannerUtil(Activity mActivity, FrameLayout adContainer,String mAdConfigId, String mAdLocalKey) {
        this.mActivity = mActivity;
        this.mAdContainer = adContainer;
        this.mAdConfigId = mAdConfigId;
        this.mAdLocalKey = mAdLocalKey;
        mBannerTTAdUtil = new BannerTTAdUtil(mActivity,adContainer);
        mKsBannerUtil = new KSBannerUtil(mActivity,adContainer);
        mAdConfigUtil = new AdConfigUtil();
        loadAdId();
    }

    private void loadAdId() {
        // The result arrives through a callback, so showBanner called before it arrives returns
        // without showing anything.
        mAdConfigUtil.getAdConfig(mAdConfigId,mAdLocalKey, new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo adConfigInfo) {
                HzztBannerUtil.this.adConfigInfo = adConfigInfo;
            }

            @Override
            public void configFail(AdConfigInfo adConfigInfo) {
                HzztBannerUtil.this.adConfigInfo = adConfigInfo;
            }
        });
    }

    public void showBanner(float height, float width) {
        if (adConfigInfo == null) {
            return;
        }
        mAdConfigInfoList = adConfigInfo.getList();
        if (mAdConfigInfoList == null || mAdConfigInfoList.isEmpty()) {
            return;
        }
        // A stored value of -1 is treated as no count yet and starts the rotation at 0.
        if ((mCount = SpUtil.getShareInt(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_banner_count")) == -1) {
            mCount = 0;
        }
        int size = mAdConfigInfoList.size();
        // Example: a stored count of 7 with 3 entries picks index 1, and the next call (count 8)
        // picks index 2.
        int i = mCount % size;
        AdConfigInfo.ListBean listBean = mAdConfigInfoList.get(i);
        int type = listBean.getType();
        // Type 1 goes to the TT helper and type 3 to the KS helper; any other type shows nothing,
        // but the counter below still advances.
        if (type == 1) {
            mBannerTTAdUtil.loadExpressAd(height, width,listBean.getAdId());
        }else if (type == 3){
            try {
                long posId = Long.parseLong(listBean.getAdId());
                int widthDp;
                // A width of 0 means full width: the screen width in px is converted to dp, e.g.
                // 1080 px at density 3 gives 360 dp.
                if (width == 0){
                    widthDp = DensityUtil.getScreenWidth();
                    widthDp = DensityUtil.px2dip(mActivity,widthDp);
                }else {
                    widthDp = DensityUtil.px2dip(mActivity,width);
                }
                // Only the width is converted to dp; the height is passed as given, truncated to
                // an int.
                mKsBannerUtil.showKsBanner(posId,widthDp, (int) height);
            }catch (Exception e){}
        }
        // Saved whether or not an ad was shown, so the next call always moves to the next entry.
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_banner_count", mCount + 1);
    }

    /**
     * Only used as scratch space within showBanner; the persistent value lives in shared
     * preferences.
     */
    private int mCount;

    /**
     * banner 生命周期
     */
    public void destroyBanner() {
        // Only the TT helper is torn down here; the KS helper is left as it is.
        if (mBannerTTAdUtil != null) {
            mBannerTTAdUtil.onDestroy();
        }
    }

}
