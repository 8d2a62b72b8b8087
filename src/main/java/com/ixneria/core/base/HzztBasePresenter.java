/*
 * Gives subclasses Retrofit services from the shared HzztHttpClient and runs their calls off the
 * main thread. It lets them navigate or toast through mContext, which a subclass must assign
 * before calling startActivity or showMessage.
 */
package com.ixneria.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.HzztToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: server calls run on the io scheduler and their answers arrive on the
 * main thread.
 */
public class HzztBasePresenter {
    protected Context mContext;

    protected <S> S getService(Class<S> service) {
        return HzztHttpClient.getInstance().getService(service);
    }

    protected void execute(Observable<ResultBean> call, CommonObserver<ResultBean> observer) {
        // unsubscribeOn moves disposal to the io scheduler as well, so cancelling a request does
        // not tear it down on the main thread.
        call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-activity context such as the Application has no task to join, and Android refuses
        // to start an activity from it without FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void showMessage(String msg) {
        HzztToastUtil.showToast(mContext, msg);
    }
}
