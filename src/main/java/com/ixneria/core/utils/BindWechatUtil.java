/*
 * Binds a WeChat account in two steps. The UMeng share SDK first fetches the WeChat profile. Its
 * openid, unionid, name and avatar then go to the server's bindWechat call. The HttpResponse
 * callback hears success only when the server answers code 0; authorisation errors, cancels,
 * server codes other than 0 and request failures all reach onFail with a message.
 */
package com.ixneria.core.utils;

import android.app.Activity;
import android.content.Context;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.http.HzztHttpClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds the member's WeChat account: WeChat authorisation first, then the server's bind call.
 * The callback gets exactly one answer, on the main thread.
 */
public class BindWechatUtil {

    @SuppressWarnings("unchecked")
    public void wechatAuth(Context ctx, final HttpResponse callback) {
        // ctx is cast to Activity for getPlatformInfo, so any other Context throws
        // ClassCastException.
        UMShareAPI.get(ctx).getPlatformInfo((Activity) ctx, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The SDK's keys are renamed to the server's field names: name becomes nickName
                // and iconurl becomes avatar. A key the SDK leaves out is put as null.
                Map<String, Object> params = new HashMap<>();
                params.put("openid", data.get("openid"));
                params.put("unionid", data.get("unionid"));
                params.put("nickName", data.get("name"));
                params.put("avatar", data.get("iconurl"));
                // The request runs on an io thread, and its answer is delivered on the main
                // thread, so callback code may touch views.
                HzztHttpClient.getInstance().getService(BaseService.class)
                        .bindWechat(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ResultBean>() {
                            @Override
                            public void onSuccess(ResultBean resultBean) {
                                // A request that got through still fails when the server's code is
                                // not 0; the server's msg becomes the failure text.
                                if (resultBean.getCode() == 0) {
                                    callback.onSuccess(resultBean);
                                } else {
                                    callback.onFail(resultBean.getMsg());
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                callback.onFail(msg);
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // The failure text is the platform name followed by a fixed message; the Throwable
                // itself is not passed on.
                callback.onFail(media.getName() + "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                callback.onFail("您已取消授权");
            }
        });
    }
}
