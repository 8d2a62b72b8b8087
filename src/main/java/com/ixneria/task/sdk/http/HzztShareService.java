package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * What a share carries, and the report of a done share.
 */
public interface HzztShareService {
    @POST("/api/share/config")
    Observable<ResultBean> getShareConfig(@Body Map<String, Object> params);

    @POST("/api/share/report")
    Observable<ResultBean> uploadReportGold(@Body Map<String, Object> params);
}
