package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The member's phone: a code sent to it, and the binding with that code.
 */
public interface BindPhoneService {
    @POST("/api/mine/phone/code")
    Observable<ResultBean> sendPhoneCode(@Body Map<String, Object> params);

    @POST("/api/mine/phone/bind")
    Observable<ResultBean> bindPhone(@Body Map<String, Object> params);
}
