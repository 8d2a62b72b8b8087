/*
 * Fetches the member level through CommonService on an IO thread and reports to the HttpResponse
 * given at construction, on the main thread. A reply with code 0 whose body parses into
 * MemberLevelInfo goes to onSuccess. A non-zero code or a null bean goes to onFail with the
 * server's message. Request errors pass their own message through.
 */
package com.ixneria.task.sdk.utils;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.entity.MemberLevelInfo;
import com.ixneria.task.sdk.http.CommonService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The member's level card; the answer arrives on the main thread, onSuccess only with a level.
 */
public class MemberLevelUtil {
    /**
     * Receives the results of every getMemberLevelInfo call made on this object.
     */
    private final HttpResponse<MemberLevelInfo> mHttpResponse;

    public MemberLevelUtil(HttpResponse<MemberLevelInfo> httpResponse) {
        mHttpResponse = httpResponse;
    }

    public void getMemberLevelInfo() {
        HzztHttpClient.getInstance()
                .getService(CommonService.class)
                .memberLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // Example: code 0 with a parsable body calls onSuccess(info); code 0 with
                        // getJavaBean returning null, or code 1, calls onFail(getMsg()).
                        MemberLevelInfo info = resultBean.getCode() == 0
                                ? resultBean.getJavaBean(MemberLevelInfo.class) : null;
                        if (info != null) {
                            mHttpResponse.onSuccess(info);
                        } else {
                            mHttpResponse.onFail(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mHttpResponse.onFail(msg);
                    }
                });
    }
}
