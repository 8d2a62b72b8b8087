/*
 * Declares three Retrofit POST endpoints returning ResultBean Observables. Only getWelfareReward
 * sends a body, which is the caller's map converted by the Retrofit instance's converter.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WelfareService {
    @POST("/api/activity/dailyBenefits/info")
    Observable<ResultBean> welfareInfo();


    //新人福利详情
    @POST("/api/activity/newBenefitsRewardDetail/info")
    Observable<ResultBean> newBenefitsRewardDetail();

    @POST("/api/activity/dailyBenefits/reward")
    Observable<ResultBean> getWelfareReward(@Body Map<String, Object> parmer);



}
