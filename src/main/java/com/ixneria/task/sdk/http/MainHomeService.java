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
}
