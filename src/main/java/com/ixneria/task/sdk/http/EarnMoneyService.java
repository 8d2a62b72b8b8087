package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Games and fast tasks: their details, taking, submitting and giving up a task, and the member's
 * own tasks.
 */
public interface EarnMoneyService {
    @POST("/api/task/game/info")
    Observable<ResultBean> gameInfo(@Body Map<String, String> params);

    @POST("/api/task/game/deviceInfo")
    Observable<ResultBean> gameDeviceInfo(@Body Map<String, String> params);

    @POST("/api/task/game/own")
    Observable<ResultBean> gameOwnTask(@Body Map<String, String> params);

    @POST("/api/task/game/rec")
    Observable<ResultBean> recGameList(@Body Map<String, String> params);

    @POST("/api/task/fast/info")
    Observable<ResultBean> taskFastDetail(@Body Map<String, Object> params);

    @POST("/api/task/fast/obtain")
    Observable<ResultBean> obtainFastTask(@Body Map<String, Object> params);

    @POST("/api/task/fast/submit")
    Observable<ResultBean> upLoadFastTask(@Body Map<String, Object> params);

    @POST("/api/task/fast/abandon")
    Observable<ResultBean> abandonFastTask(@Body Map<String, Object> params);

    @POST("/api/task/my/fast")
    Observable<ResultBean> myFastTaskList(@Body Map<String, Object> params);

    @POST("/api/task/my/game")
    Observable<ResultBean> myGameTaskList(@Body Map<String, Object> params);
}
