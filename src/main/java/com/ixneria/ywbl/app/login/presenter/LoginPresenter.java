/*
 * Adds the login type as text to the caller's map and sends it through the third-party login
 * endpoint via the base presenter's execute. Code 0 calls onSuccess with the body parsed as
 * UserInfo. Any other code calls onFail with the server's message, and request errors forward
 * their own message.
 */
package com.ixneria.ywbl.app.login.presenter;

import android.app.Activity;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.ywbl.app.login.entity.UserInfo;

import java.util.Map;

/**
 * Logs in with a WeChat (type 1) or QQ (type 2) profile; the callback gets one answer on the main
 * thread.
 */
public class LoginPresenter extends HzztBasePresenter {

    public LoginPresenter(Activity activity) {
        // Stored in the mContext field inherited from HzztBasePresenter.
        mContext = activity;
    }

    public void login(Map<String, Object> params, int type, final HttpResponse<UserInfo> callback) {
        // The caller's map is changed in place; for example, type 1 puts "1" under loginType.
        params.put("loginType", String.valueOf(type));
        execute(getService(BaseService.class).thirdLogin(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    // There is no null check here: onSuccess receives whatever getJavaBean
                    // returns.
                    callback.onSuccess(resultBean.getJavaBean(UserInfo.class));
                } else {
                    callback.onFail(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }
}
