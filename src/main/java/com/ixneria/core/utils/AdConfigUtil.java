/*
 * Fetches the ad configuration for a named ad scene from the backend, with a same-day cache kept
 * in shared preferences under the scene name. Both getAdConfig overloads first check the cache.
 * They answer from it only when the given date counts as today and the stored value has the type
 * that overload writes. Otherwise they request the server with an "adSence" parameter, on the IO
 * scheduler with results on the Android main thread. A non-empty list is passed to the listener
 * and then saved, and any failure hands the listener the cached value captured at call time, which
 * may be null. getAdConfigNoCache always asks the server, never writes the cache, and reports null
 * on failure.
 */
package com.ixneria.core.utils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.listener.AdListConfigListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AdConfigUtil {

    private static final String TAG = "AdConfigUtil==";
    /**
     * Scene of the most recent call on this instance; the callbacks' log lines read it when the
     * answer arrives.
     */
    private String mAdSence;
    /**
     * Cached whole config found by the latest list-overload call, or null when none matched.
     */
    private AdConfigInfo mAdConfigInfo;
    /**
     * Cached single entry found by the latest single-entry call, or null when none matched.
     */
    private AdConfigInfo.ListBean mLocalListBean;


    /**
     * A cache hit calls the listener on the caller's thread before this method returns. A miss
     * calls it later on the main thread.
     */
    public void getAdConfig(String adSence, String date, AdConfigListener listener) {
        mAdSence = adSence;
        L.e(TAG,  mAdSence + "=========================");
        boolean currentDay = DateUtil.isCurrentDay(date);
        L.e(TAG, "currentDay========================="+ currentDay);
        // Entries live in the "hzzt_task_sdk" preferences, keyed by scene name. This overload
        // stores a single ListBean per scene; a whole AdConfigInfo that the list overload stored
        // under the same key counts as no cached entry.
        Object shareObject = SpUtil.getShareObject(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk",adSence);
        mLocalListBean = shareObject instanceof AdConfigInfo.ListBean ? (AdConfigInfo.ListBean) shareObject : null;
        // The callbacks below use this call's scene and cached entry, not the fields, which a
        // later call on this instance may have changed before the answer arrives.
        final AdConfigInfo.ListBean localListBean = mLocalListBean;
        if (currentDay && mLocalListBean != null) {
            L.e(TAG, "从缓存中取广告位=========================" );
            listener.configSuccess(mLocalListBean);
        } else {
            L.e(TAG, "从网络中取广告位=========================" );
            Map<String, Object> params = new HashMap<>();
            params.put("adSence", adSence);
            CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
                @Override
                public void onSuccess(ResultBean resultBean) {
                    super.onSuccess(resultBean);
                    L.e(TAG, "onSuccess: " + resultBean.toString());
                    // Only code 0 is taken as success; any other code falls back to the cached
                    // entry.
                    if (resultBean.getCode() == 0) {
                        AdConfigInfo adConfigInfo = resultBean.getJavaBean(AdConfigInfo.class);
                        if (adConfigInfo != null && adConfigInfo.getList() != null && adConfigInfo.getList().size() > 0) {
                            L.e(TAG,  mAdSence + "从网络中取广告位成功=========================" );
                            // Only index 0 is delivered and stored: a list of three entries yields
                            // just the first.
                            AdConfigInfo.ListBean listBean = adConfigInfo.getList().get(0);
                            listener.configSuccess(listBean);
                            // Saving comes after the callback, so the cache is replaced only once
                            // the listener has returned.
                            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", adSence, listBean);
                        } else {
                            listener.configFail(localListBean);
                        }
                    } else {
                        listener.configFail(localListBean);
                    }
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    listener.configFail(localListBean);
                }
            };
            // The request runs on an IO thread, and its result and errors are delivered on the
            // main thread, so listener code may touch views.
            HzztHttpClient.getInstance().getService(BaseService.class)
                    .getAdConfig(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commonObserver);
        }
    }

    /**
     * Works like the single-entry overload but caches and returns the whole AdConfigInfo. Both
     * overloads share one key per scene, so calling both for the same scene makes each one find
     * the other's value and treat it as no cache.
     */
    public void getAdConfig(String adSence, String updateTime, AdListConfigListener listener) {
        mAdSence = adSence;
        L.e(TAG,  mAdSence + "=========================");
        boolean currentDay = DateUtil.isCurrentDay(updateTime);
        L.e(TAG, "currentDay========================="+ currentDay);
        Object shareObject = SpUtil.getShareObject(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", adSence);
        // The instanceof check keeps a value of another type stored under this key from being
        // cast. In that case there is no cached config for this scene.
        if (shareObject instanceof  AdConfigInfo){
            mAdConfigInfo =  (AdConfigInfo) shareObject ;
        } else {
            mAdConfigInfo = null;
        }
        // The callbacks below use this call's cached config, not the field, which a later call on
        // this instance may have changed before the answer arrives.
        final AdConfigInfo localConfigInfo = mAdConfigInfo;
        if (currentDay && mAdConfigInfo != null) {
            L.e(TAG, "从缓存中取广告位=========================" );
            listener.configSuccess(mAdConfigInfo);
        } else {
            L.e(TAG, "从网络中取广告位=========================" );
            Map<String, Object> params = new HashMap<>();
            params.put("adSence", adSence);
            CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
                @Override
                public void onSuccess(ResultBean resultBean) {
                    super.onSuccess(resultBean);
                    L.e(TAG, "onSuccess: " + resultBean.toString());
                    if (resultBean.getCode() == 0) {
                        AdConfigInfo adConfigInfo = resultBean.getJavaBean(AdConfigInfo.class);
                        // A config with a null or empty list is handled as a failure, not passed
                        // on as an empty success.
                        if (adConfigInfo != null && adConfigInfo.getList() != null && adConfigInfo.getList().size() > 0) {
                            L.e(TAG,  mAdSence + "从网络中取广告位成功=========================" );
                            listener.configSuccess(adConfigInfo);
                            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", adSence, adConfigInfo);
                        } else {
                            listener.configFail(localConfigInfo);
                        }
                    } else {
                        listener.configFail(localConfigInfo);
                    }
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    listener.configFail(localConfigInfo);
                }
            };
            HzztHttpClient.getInstance().getService(BaseService.class)
                    .getAdConfig(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commonObserver);
        }
    }

    /**
     * Has no date check and no cache, so every failure path reports null rather than a stored
     * fallback.
     */
    public void getAdConfigNoCache(String adSence, AdListConfigListener listener){

        Map<String, Object> params = new HashMap<>();
        params.put("adSence", adSence);
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    AdConfigInfo adConfigInfo = resultBean.getJavaBean(AdConfigInfo.class);
                    if (adConfigInfo != null && adConfigInfo.getList() != null && adConfigInfo.getList().size() > 0) {
                        L.e(TAG,  mAdSence + "从网络中取广告位成功=========================" );
                        listener.configSuccess(adConfigInfo);
                    } else {
                        listener.configFail(null);
                    }
                } else {
                    listener.configFail(null);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                listener.configFail(null);
            }
        };
        HzztHttpClient.getInstance().getService(BaseService.class)
                .getAdConfig(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonObserver);
    }

}
