/*
 * Adapts the com.bytedance openadsdk express banner to CustomBannerAdapter. loadCustomNetworkAd
 * checks app_id and a unit id that resolveUnitId picks from the configured banner size type. It
 * then initializes the SDK through TTInitManager, after which loadAd requests one banner express
 * ad. The load listener stores the returned ad, attaches the interaction listener and renders it;
 * only onRenderSuccess stores the view that getBannerView returns and reports the ad cached. The
 * context, expressAd and the two listener fields are shared across these callbacks and are cleared
 * by destory.
 */
package com.hz.sdk.tt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hz.sdk.banner.space.CustomBannerAdapter;
import com.hz.sdk.core.model.dto.AdSize;
import com.hz.sdk.core.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * The tt banner.
 *
 */
public class TTBannerAdapter extends CustomBannerAdapter {

    private static final String logTag = "[" + TTBannerAdapter.class.getSimpleName() + "], ";

    /**
     * Carousel interval handed to the express ad; a value of zero or below is sent as 0.
     */
    private int slideIntervalTime = 30;

    /**
     * Stored so the load callback can bind the dislike dialog when it is an Activity; cleared in
     * destory.
     */
    private Context context;
    private String unitId;

    /**
     * Set only on a successful render; null before that and after destory.
     */
    private View bannerView;

    /**
     * Copied from getAdSize in loadAd and used for both accepted-size settings of the request.
     */
    private int bannerWidth;
    private int bannerHeight;

    private TTNativeExpressAd expressAd;

    @Override
    public String getAdSourceType() {
        return "tt";
    }

    @Override
    public void destory() {
        LogUtils.d(logTag + "TT Banner, destory() ");
        bannerView = null;
        // Detaches the interaction listener before destroying the ad, so no render or click
        // callback reaches this adapter after destory.
        if (expressAd != null) {
            expressAd.setExpressInteractionListener(null);
            expressAd.destroy();
            expressAd = null;
        }
        expressInteractionListener = null;
        nativeExpressAdListener = null;
        context = null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> params) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadStart();
        }

        String ttAppId = params.containsKey("app_id") ? String.valueOf(params.get("app_id")) : "";
        // Can also change the ad size as a side effect, when it falls back to the plain unit_id
        // key.
        String unitId = resolveUnitId(params);
        if (TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "TT appid or unitId is empty.");
            }
            return;
        }
        this.unitId = unitId;
        this.context = context;
        TTInitManager.getInstance().initSDK(context, params, new TTInitManager.InitCallback() {

            @Override
            public void onFinish() {
                LogUtils.d(logTag + "TT banner, init finish");
                // Uses the field set above rather than the parameter of the same name.
                loadAd(context, TTBannerAdapter.this.unitId);
            }
        });
    }

    /**
     * Picks the server key that matches getBannerSizeType, e.g. type 3 reads unit_id_600_260; a
     * type outside 1 to 8 reads nothing here. When that leaves the id empty, the generic unit_id
     * is used and the ad size is forced to 640x100.
     */
    private String resolveUnitId(Map<String, Object> params) {
        String unitId = null;
        String unitIdKey;
        switch (getBannerSizeType()) {
            case 1:
                unitIdKey = "unit_id_600_90";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 2:
                unitIdKey = "unit_id_600_150";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 3:
                unitIdKey = "unit_id_600_260";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 4:
                unitIdKey = "unit_id_600_300";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 5:
                unitIdKey = "unit_id_600_400";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 6:
                unitIdKey = "unit_id_600_500";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 7:
                unitIdKey = "unit_id_640_100";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
            case 8:
                unitIdKey = "unit_id_690_388";
                if (params.containsKey(unitIdKey)) {
                    unitId = String.valueOf(params.get(unitIdKey));
                }
                break;
        }
        if (TextUtils.isEmpty(unitId) && params.containsKey("unit_id")) {
            unitId = String.valueOf(params.get("unit_id"));
            setAdSize(new AdSize(640, 100));
        }
        return unitId;
    }

    // Banner size in pixels for the configured size type, 640x100 when unknown
    private Point getBannerSizePoint() {
        Point point = new Point();
        switch (getBannerSizeType()) {
            case 1:
                point.set(600, 90);
                break;
            case 2:
                point.set(600, 150);
                break;
            case 3:
                point.set(600, 260);
                break;
            case 4:
                point.set(600, 300);
                break;
            case 5:
                point.set(600, 400);
                break;
            case 6:
                point.set(600, 500);
                break;
            case 7:
                point.set(640, 100);
                break;
            case 8:
                point.set(690, 388);
                break;
            default:
                break;
        }
        // new Point() starts at 0,0, so a type not matched above leaves it at zero and takes this
        // fallback.
        if (point.x == 0 || point.y == 0) {
            point.set(640, 100);
        }
        return point;
    }

    private void loadAd(Context context, String unitId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        AdSize adSize = getAdSize();
        // Defaults to 640x100 when no size was set, the same size resolveUnitId sets for the
        // generic unit_id.
        if (adSize == null) {
            adSize = new AdSize(640, 100);
        }

        bannerWidth = adSize.getWidth();
        bannerHeight = adSize.getHeight();

        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(unitId);
        builder.setImageAcceptedSize(bannerWidth, bannerHeight);
        // Only one ad is requested; onNativeExpressAdLoad takes the first element of the returned
        // list.
        builder.setAdCount(1);
        LogUtils.d(logTag + "TT Banner, ==bannerWidth: " + bannerWidth + ", bannerHeight: " + bannerHeight);
        builder.setExpressViewAcceptedSize(bannerWidth, bannerHeight);
        AdSlot adSlot = builder.build();
        //请求广告，对请求回调的广告作渲染处理
        ttAdNative.loadBannerExpressAd(adSlot, nativeExpressAdListener);
    }

    /**
     * Receives the load result: errors and empty lists go to mLoadListener as load errors, while a
     * returned ad is configured and rendered; success is reported later by onRenderSuccess, not
     * here.
     */
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int errCode, String errMsg) {
            LogUtils.d(logTag + "TT Banner, onError(), errCode: " + errCode + ", errMsg: " + errMsg);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(errCode + "", errMsg);
            }

        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            LogUtils.d(logTag + "TT Banner, onNativeExpressAdLoad()");

            // A null or empty list counts as a failed load with an empty error code.
            if (ads == null || ads.size() <= 0) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "Return Ad list is empty.");
                }
                return;
            }

            expressAd = ads.get(0);

            if (slideIntervalTime > 0) {
                expressAd.setSlideIntervalTime(slideIntervalTime); //轮播间隔时间
            } else {
                expressAd.setSlideIntervalTime(0);
            }

            // Set before render because render reports its outcome through this listener.
            expressAd.setExpressInteractionListener(expressInteractionListener); //设置广告互动监听回调

            expressAd.render(); //调用render开始渲染广告

            // The dislike callback needs an Activity; with an application or other context no
            // dislike handling is attached.
            if (context instanceof Activity) {
                bindDislike((Activity) context, expressAd, false);
            }
        }
    };

    /**
     * Choosing a dislike reason is reported to the impression listener as a banner close; cancel
     * and refuse are only logged.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle) {
        LogUtils.d(logTag + "TT Banner, bindDislike()");
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            public void onSelected(int position, String value) {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClose();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(logTag + "TT Banner, bindDislike().onCancel");
            }

            public void onRefuse() {
                LogUtils.d(logTag + "TT Banner, bindDislike().onRefuse");
            }
        });
    }

    /**
     * Forwards click and show to mImpressionEventListener and turns render results into the load
     * outcome: failure becomes a load error with the code as a string, and success stores the view
     * and reports the ad cached.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.d(logTag + "TT Banner, onAdClicked()");
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdClicked();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtils.d(logTag + "TT Banner, onAdShow()");

            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdShow();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int errCode) {
            LogUtils.d(logTag + "TT Banner, onRenderFail(), errCode: " + errCode + ", errMsg: " + msg);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(errCode + "", msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtils.d(logTag + "TT Banner, onRenderSuccess(), width: " + width + ", height: " + height);

            // getBannerView returns this view, so it stays null until onAdCacheLoaded has been
            // reported.
            bannerView = view;

            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }

        }
    };

    @Override
    public String getAdUnitId() {
        return unitId;
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

}
