/*
 * Declares the Retrofit POST endpoints behind the home area, each returning an Observable of the
 * common ResultBean that callers unwrap. Some calls send a JSON body map and others send none,
 * such as the header, marquee, sign, new-user packet, video report, banner and latest-task calls.
 * joinQQGroup and hotRecTask are the only ones that take string-only maps.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The home area's calls.
 */
public interface MainHomeService {
    @POST("/api/home/behavior")
    Observable<ResultBean> memberBehavior(@Body Map<String, Object> params);

    @POST("/api/home/recPopup")
    Observable<ResultBean> recPopupTask(@Body Map<String, Object> params);

    @POST("/api/home/bindPushId")
    Observable<ResultBean> bindPushId(@Body Map<String, Object> params);

    @POST("/api/home/header/config")
    Observable<ResultBean> getHomeHeaderConfig();

    @POST("/api/home/header/category")
    Observable<ResultBean> getHomeHeaderCategory();

    @POST("/api/home/marquee")
    Observable<ResultBean> getHomeMarqueeMsg();

    @POST("/api/home/recTask")
    Observable<ResultBean> getRecTaskInfos(@Body Map<String, Object> params);

    @POST("/api/home/hotRecTask")
    Observable<ResultBean> hotRecTask(@Body Map<String, String> params);

    /**
     * Carries no body, so the client does not choose which day gets signed.
     */
    @POST("/api/home/sign")
    Observable<ResultBean> homeSign();

    @POST("/api/home/qqGroup")
    Observable<ResultBean> joinQQGroup(@Body Map<String, String> params);

    @POST("/api/home/newRed/info")
    Observable<ResultBean> newRedInfo();

    @POST("/api/home/newRed/get")
    Observable<ResultBean> getNewRedPaper();

    @POST("/api/home/goldVideo/info")
    Observable<ResultBean> goldVideo(@Body Map<String, Object> params);

    @POST("/api/home/goldVideo/report")
    Observable<ResultBean> upLoadVideoReward();

    @POST("/api/home/banner")
    Observable<ResultBean> homeTopBanner();

    @POST("/api/home/latestTask")
    Observable<ResultBean> attendLatestList();
}
