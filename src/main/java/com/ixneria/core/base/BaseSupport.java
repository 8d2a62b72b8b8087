/*
 * Static helpers behind the same-named methods of the base activity and fragment: one sends a page
 * or load-time report, and the other tells whether a context can still be used for image loading.
 */
package com.ixneria.core.base;

import android.app.Activity;
import android.content.Context;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * What the base activity and the base fragment share.
 */
final class BaseSupport {

    private BaseSupport() {
    }

    /**
     * Sends a page report with the device's ids; the answer is not waited for.
     */
    static void uploadDeviceInfo(Map<String, Object> params) {
        // Writes into the caller's map, so the map passed in gains the oaid and uid keys.
        params.put("oaid", HzztSdkHelper.getInstance().getOaid());
        params.put("uid", HzztSdkHelper.getInstance().getUId());
        // The plain CommonObserver ignores both the answer and any error, so a failed report goes
        // unnoticed.
        HzztHttpClient.getInstance().getService(BaseService.class).uploadDeviceInfo(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<ResultBean>());
    }

    static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
