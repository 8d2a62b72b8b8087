package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Withdrawals: the page, the member's balance, an amount's check, the withdrawal itself and the
 * Alipay binding.
 */
public interface WithDrawService {
    @POST("/api/withdraw/info")
    Observable<ResultBean> withdrawInfo();

    @POST("/api/withdraw/member")
    Observable<ResultBean> memberInfo();

    @POST("/api/withdraw/grade")
    Observable<ResultBean> withdrawGrade(@Body Map<String, Object> params);

    @POST("/api/withdraw/apply")
    Observable<ResultBean> withdrawApply(@Body Map<String, Object> params);

    @POST("/api/withdraw/bindPay")
    Observable<ResultBean> bindPay(@Body Map<String, Object> params);
}
