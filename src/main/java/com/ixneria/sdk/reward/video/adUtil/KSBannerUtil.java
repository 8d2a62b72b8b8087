/*
 * Loads feed ads for a numeric scene id and puts the first non-null ad's view into a shared
 * container. The container is shown and given a fixed height when an ad arrives. It is hidden and
 * emptied when the request fails or returns no ads.
 */
package com.ixneria.sdk.reward.video.adUtil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * 快手信息流广告展示工具类
 */
public class KSBannerUtil {
    private final FrameLayout mAdContainer;
    private Activity mActivity;
    private static final String TAG = "KSBannerUtil";

    public KSBannerUtil(Activity activity, FrameLayout frameLayout) {
        mAdContainer = frameLayout;
        mActivity = activity;
    }

    /**
     * The width is in dp; the request asks for three ads, but only one is displayed.
     */
    public void showKsBanner(long id, int width, int height) {
        L.e(TAG,String.valueOf(id));
        KsScene scene = new KsScene.Builder(id)
                .width(width) // 单位为dp
                .adNum(3) // 请求3条广告
                .build();

        // Results come back through this listener, and each branch changes the container's
        // visibility and contents.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                L.e(TAG,"广告数据请求失败"+code+msg);
                // Hiding and emptying the container keeps an earlier ad or empty space from
                // staying on screen after a failed request.
                mAdContainer.setVisibility(View.GONE);
                mAdContainer.removeAllViews();
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    L.e(TAG,"广告数据为空");
                    mAdContainer.setVisibility(View.GONE);
                    mAdContainer.removeAllViews();
                    return;
                }
                // Null entries are skipped and the loop breaks after the first usable ad, so the
                // other ads that were asked for are dropped.
                for (KsFeedAd ad : adList) {
                    if (ad == null) {
                        continue;
                    }
                    mAdContainer.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
                    // The container height is set to 96 dp converted to pixels, e.g. 288 px at
                    // density 3, whatever size the caller asked for.
                    layoutParams.height = DensityUtil.dip2px(mAdContainer.getContext(), 96);
                    mAdContainer.setLayoutParams(layoutParams);
                    View ksFeedView = ad.getFeedView(mActivity);
                    // Old views are cleared first, so repeated loads never stack more than one ad
                    // view.
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(ksFeedView);
                    break;
                }
            }
        });
    }
}
