package com.ixneria.task.sdk.presenter.home;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.home.IHzztMainView;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.http.MainHomeService;

/**
 * Presenter of the main screen: the member's recent tasks for the bar over the tabs.
 */
public class HzztMainPresenter extends HzztBasePresenter {
    private static final String TAG = "HzztMainPresenter";

    private final IHzztMainView mIHzztMainView;

    public HzztMainPresenter(Context context, IHzztMainView view) {
        mContext = context;
        mIHzztMainView = view;
    }

    /**
     * Code 0 hands the recent tasks to the view; another code goes to onRequestError, a transport
     * failure to onError.
     */
    public void attendLatestList() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "attendLatestList: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    mIHzztMainView.attendLatestList(resultBean.getJavaBean(HzztCurrentInfo.class));
                } else {
                    mIHzztMainView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mIHzztMainView.onError(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).attendLatestList(), observer);
    }
}
