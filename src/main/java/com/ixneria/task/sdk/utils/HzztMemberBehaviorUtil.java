/*
 * Packs the four arguments into a map under keys of the same names and posts them through the
 * member-behavior endpoint on an IO thread. A plain CommonObserver subscribes so that the request
 * runs, and no onSuccess or onFail is overridden here.
 */
package com.ixneria.task.sdk.utils;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.http.MainHomeService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports what the member tapped (page, position, its title, condition key); the answer is not
 * used.
 */
public class HzztMemberBehaviorUtil {

    public void memberBehavior(String pageUrl, String position, String positionTitle, String conditionKey) {
        // HashMap accepts null values, so null arguments are not rejected here.
        Map<String, Object> params = new HashMap<>();
        params.put("pageUrl", pageUrl);
        params.put("position", position);
        params.put("positionTitle", positionTitle);
        params.put("conditionKey", conditionKey);
        HzztHttpClient.getInstance().getService(MainHomeService.class).memberBehavior(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>());
    }
}
