/*
 * Sends an amount value to the backend and reports the outcome through HzztSdkAmountListener. The
 * request runs on the IO scheduler and the listener is called on the main thread.
 */
package com.ixneria.core.utils;

import com.ixneria.core.entity.AmountInfo;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztSdkAmountListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HzztSdkAmountUtil {

    /**
     * randomRate goes out as the "amount" parameter.
     */
    public void sdkAmount(String randomRate, final HzztSdkAmountListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", randomRate);
        HzztHttpClient.getInstance().getService(BaseService.class)
                .sdkAmount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        L.e("amount", resultBean.getMsg());
                        // Success needs code 0 and a parsable AmountInfo. Otherwise the server's
                        // message goes to amountFail.
                        if (resultBean.getCode() == 0) {
                            AmountInfo amountInfo = resultBean.getJavaBean(AmountInfo.class);
                            if (amountInfo != null) {
                                listener.amountSuccess(amountInfo.getAmount());
                            } else {
                                listener.amountFail(resultBean.getMsg());
                            }
                        } else {
                            listener.amountFail(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Transport-level failures pass the observer's message to amountFail.
                        listener.amountFail(msg);
                    }
                });
    }

}
