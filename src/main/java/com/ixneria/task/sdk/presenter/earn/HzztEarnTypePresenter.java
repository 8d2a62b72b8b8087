package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.task.sdk.IView.earn.IEarnTypeSortView;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;
import com.ixneria.task.sdk.http.EarnMoneyService;

/**
 * Loads the earn tab's sort list (which pages it shows, in which order).
 */
public class HzztEarnTypePresenter extends HzztBasePresenter {
    private final IEarnTypeSortView mView;

    public HzztEarnTypePresenter(Context context, IEarnTypeSortView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Code 0 hands on the list, never null (an answer without one leaves the list empty, so the
     * view shows its own pages); another code goes to onRequestError, a transport failure to
     * onError.
     */
    public void taskTypeSort() {
        execute(getService(EarnMoneyService.class).taskTypeSort(), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    EarnSortInfo info = resultBean.getJavaBean(EarnSortInfo.class);
                    mView.earnSortSuccess(info == null ? new EarnSortInfo() : info);
                } else {
                    mView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mView.onError(msg);
            }
        });
    }
}
