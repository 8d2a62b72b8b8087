package com.ixneria.sdk.yilan.http.presenter;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;
import com.ixneria.sdk.yilan.http.IView.IYiLanView;
import com.ixneria.sdk.yilan.http.YiLanService;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the short-video feed: asks for its reward rule and reports each full viewing
 * circle.
 */
public class YiLanPresenter extends HzztBasePresenter {
    private final IYiLanView mView;

    public YiLanPresenter(IYiLanView view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * Any failure hands on null: the feed then plays without timers.
     */
    public void videoConfig() {
        execute(getService(YiLanService.class).videoConfig(), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                mView.getYiLanConfig(resultBean.getCode() == 0
                        ? resultBean.getJavaBean(YiLanConfigInfo.class) : null);
            }

            @Override
            public void onFail(String message) {
                mView.getYiLanConfig(null);
            }
        });
    }

    /**
     * The server credits its own gold per circle; a refusal (today's cap) is only shown.
     */
    public void uploadVideoReward(int gold) {
        Map<String, Object> params = new HashMap<>();
        params.put("gold", gold);
        execute(getService(YiLanService.class).uploadVideoReward(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    mView.upLoadRewardSuccess();
                } else {
                    mView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                mView.onRequestError(message);
            }
        });
    }
}
