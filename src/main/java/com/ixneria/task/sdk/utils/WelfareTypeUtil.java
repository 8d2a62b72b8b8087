/*
 * Fetches the welfare type from the server and hands the parsed WelfareTypeInfo, or an error
 * message, to the callback given at construction. The request runs on the IO scheduler and results
 * are delivered on the Android main thread. Each call to getWelfareType issues a fresh request.
 */
package com.ixneria.task.sdk.utils;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.entity.WelfareTypeInfo;
import com.ixneria.task.sdk.http.CommonService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 福利小程序类型
 */
public class WelfareTypeUtil {

    /**
     * Receives the outcome of every request, either the parsed bean or a failure message.
     */
    private HttpResponse<WelfareTypeInfo> mHttpResponse;

    public WelfareTypeUtil(HttpResponse<WelfareTypeInfo> httpResponse) {
        this.mHttpResponse = httpResponse;
    }

    public void getWelfareType(){
        // Because of observeOn(mainThread), both callback methods run on the main thread and may
        // touch views directly.
        HzztHttpClient.getInstance()
                .getService(CommonService.class)
                .welfareType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        L.e("getWelfareType===",resultBean.getDecryptData());
                        // A non-zero code is reported as failure with the server message.
                        if (resultBean.getCode()==0){
                            // Even with code 0, a body that cannot be turned into WelfareTypeInfo
                            // is reported through onFail with the server message.
                            WelfareTypeInfo welfareTypeInfo = resultBean.getJavaBean(WelfareTypeInfo.class);
                            if (welfareTypeInfo!=null){
                                mHttpResponse.onSuccess(welfareTypeInfo);
                            }else{
                                mHttpResponse.onFail(resultBean.getMsg());
                            }
                        }else{
                            mHttpResponse.onFail(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Keeps the base observer's failure handling before forwarding the message
                        // to the callback.
                        super.onFail(msg);
                        mHttpResponse.onFail(msg);
                    }
                });
    }
}
