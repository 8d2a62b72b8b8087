package com.ixneria.sdk.yilan.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The short-video feed's reward rule and the report of a full viewing circle.
 */
public interface YiLanService {
    @POST("/api/activity/yilan/config")
    Observable<ResultBean> videoConfig();

    @POST("/api/activity/yilan/report")
    Observable<ResultBean> uploadVideoReward(@Body Map<String, Object> params);
}
