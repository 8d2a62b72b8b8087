/*
 * Declares six Retrofit POST endpoints, each returning a ResultBean Observable. The two info calls
 * send no body, and the other four send the caller's map as the request body.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MainSignService {
    @POST("/api/activity/sign/info")
    Observable<ResultBean> signDetailInfo();

    @POST("/api/activity/sign/new/info")
    Observable<ResultBean> ywsjSignDetailInfo();

    /**
     * The map is passed through as-is, so the caller chooses its keys and values; nothing in this
     * interface checks them.
     */
    @POST("/api/activity/sign/get")
    Observable<ResultBean> signGetExtraReward(@Body Map<String, Object> parmer);

    @POST("/api/activity/sign/apply")
    Observable<ResultBean> signApply(@Body Map<String, Object> parmer);

    //看广告领取奖励
    @POST("/api/activity/sign/incentive/video/report")
    Observable<ResultBean> incentiveGetReward(@Body Map<String, Object> parmer);

    @POST("/api/activity/newBenefits/report")
    Observable<ResultBean> incentiveNewBenefits(@Body Map<String, Object> parmer);

}
