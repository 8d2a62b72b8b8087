/*
 * Registers the current user with the backend, sending the extend, invite and parent invite codes
 * held by HzztSdkHelper. A reply with code 0 and a user body stores the returned app user id back
 * into HzztSdkHelper.
 */
package com.ixneria.core.utils;

import android.text.TextUtils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.entity.UserInfo;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 */
public class HzztRegisterUtil {

    public void register() {
        Map<String, Object> params = new HashMap<>();
        String extendCode = HzztSdkHelper.getInstance().getExtendCode();
        // extendCode is sent only when non-empty. The two invite codes are always put, even when
        // null.
        if (!TextUtils.isEmpty(extendCode)) {
            params.put("extendCode", extendCode);
        }
        params.put("inviteCode", HzztSdkHelper.getInstance().getInviteCode());
        params.put("parentInviteCode", HzztSdkHelper.getInstance().getParentInviteCode());
        HzztHttpClient.getInstance().getService(BaseService.class)
                .loginMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // Any other code, or a reply without a user body, changes nothing.
                        if (resultBean.getCode() == 0) {
                            UserInfo userInfo = resultBean.getJavaBean(UserInfo.class);
                            if (userInfo != null) {
                                HzztSdkHelper.getInstance().setAppUserId(userInfo.getAppUserId());
                            }
                        }
                    }
                });
    }


}
