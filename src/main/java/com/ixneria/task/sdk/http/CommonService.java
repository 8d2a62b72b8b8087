/*
 * Declares Retrofit POST endpoints with no request body, each returning an untyped ResultBean
 * through an RxJava Observable.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface CommonService {
    @POST("/api/home/vip")
    Observable<ResultBean> memberLevel();

    @POST("/api/home/welfareType")
    Observable<ResultBean> welfareType();
}
