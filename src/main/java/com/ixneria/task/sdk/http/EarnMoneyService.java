/*
 * Declares the Retrofit endpoints for game and fast tasks. Every call is a POST that yields an
 * RxJava Observable of the shared ResultBean envelope, so callers check its code and parse the
 * payload themselves, as TaskDetailPresenter does with getJavaBean. The four game-page calls take
 * string-only bodies, while the other calls with a body take Map<String, Object> so values can be
 * nested. taskTypeSort, getTaskGameType and taskGoldInfo send no body.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Games and fast tasks: the earn tab's pages, the kinds and lists of tasks, their details, taking,
 * submitting and giving up a task, the member's own tasks, search, and the day's gold tasks.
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

    /**
     * TaskDetailPresenter sends taskFastId, taskFastSubId and extendCode in this body.
     */
    @POST("/api/task/fast/obtain")
    Observable<ResultBean> obtainFastTask(@Body Map<String, Object> params);

    /**
     * The body carries taskFastId, taskFastSubId and stepList, a list of per-step maps, which is
     * why the map values are Object rather than String.
     */
    @POST("/api/task/fast/submit")
    Observable<ResultBean> upLoadFastTask(@Body Map<String, Object> params);

    @POST("/api/task/fast/abandon")
    Observable<ResultBean> abandonFastTask(@Body Map<String, Object> params);

    @POST("/api/task/my/fast")
    Observable<ResultBean> myFastTaskList(@Body Map<String, Object> params);

    @POST("/api/task/my/game")
    Observable<ResultBean> myGameTaskList(@Body Map<String, Object> params);

    @POST("/api/task/sort")
    Observable<ResultBean> taskTypeSort();

    @POST("/api/task/fast/type")
    Observable<ResultBean> getTaskFastType(@Body Map<String, Object> params);

    @POST("/api/task/fast/list")
    Observable<ResultBean> taskFastList(@Body Map<String, Object> params);

    /**
     * Sends no body, so the list of game kinds depends on no client parameter.
     */
    @POST("/api/task/game/type")
    Observable<ResultBean> getTaskGameType();

    @POST("/api/task/game/list")
    Observable<ResultBean> getTaskGameList(@Body Map<String, Object> params);

    @POST("/api/task/search")
    Observable<ResultBean> searchTask(@Body Map<String, Object> params);

    @POST("/api/task/gold/info")
    Observable<ResultBean> taskGoldInfo();

    @POST("/api/task/gold/own")
    Observable<ResultBean> taskGoldOwnTask(@Body Map<String, Object> params);
}
