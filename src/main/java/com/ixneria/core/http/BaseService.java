/*
 * Retrofit interface for the SDK's server calls: each method POSTs its map as a JSON body and
 * returns an Observable of ResultBean that sends nothing until it is subscribed.
 */
package com.ixneria.core.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK's own server calls.
 */
public interface BaseService {

    /**
     * The leading slash resolves each path from the host root of the base URL and drops any path
     * that the base URL has.
     */
    @POST("/api/common/adConfig")
    Observable<ResultBean> getAdConfig(@Body Map<String, Object> params);

    @POST("/api/member/login")
    Observable<ResultBean> loginMember(@Body Map<String, Object> params);

    @POST("/api/common/sdkAmount")
    Observable<ResultBean> sdkAmount(@Body Map<String, Object> params);

    @POST("/api/member/bindWechat")
    Observable<ResultBean> bindWechat(@Body Map<String, Object> params);

    @POST("/api/member/deviceInfo")
    Observable<ResultBean> uploadDeviceInfo(@Body Map<String, Object> params);

    @POST("/api/member/thirdLogin")
    Observable<ResultBean> thirdLogin(@Body Map<String, Object> params);

    @POST("/api/common/version")
    Observable<ResultBean> checkVersion(@Body Map<String, Object> params);
}
