/*
 * Declares three Retrofit POST endpoints returning ResultBean Observables. yytxInfo posts the
 * caller's map as its body, while yytxApply and yytxRec send none.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YYTXService {

    @POST("/api/activity/yytx/info/new")
    Observable<ResultBean> yytxInfo(@Body Map<String, Object> parmer);

    @POST(" /api/activity/yytx/apply")
    Observable<ResultBean> yytxApply();


    @POST(" /api/activity/yytx/rec")
    Observable<ResultBean> yytxRec();
}
