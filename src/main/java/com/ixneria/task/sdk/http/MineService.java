package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * The mine page: the member header, the category lists and the finished-task counts.
 */
public interface MineService {
    @POST("/api/mine/header")
    Observable<ResultBean> personalHeaderConfig();

    @POST("/api/mine/category")
    Observable<ResultBean> categoryList();

    @POST("/api/mine/taskLevel")
    Observable<ResultBean> memberTaskLevel();
}
