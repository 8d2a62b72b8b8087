/*
 * Declares two body-less Retrofit POST calls; each yields a ResultBean Observable whose request
 * runs only when subscribed.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface InviteService {
    @POST("/api/activity/apprentice/info")
    Observable<ResultBean> apprenticeInfo();

    @POST("/api/activity/apprentice/scheme/info")
    Observable<ResultBean> apprenticeGameInfo();
}
