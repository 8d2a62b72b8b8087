package com.ixneria.task.sdk.init;

import android.app.Application;

import com.umeng.commonsdk.PlatformConfig;
import com.umeng.commonsdk.UMConfigure;

/**
 * Sets up Umeng with the channel, and the WeChat and QQ keys that sign-in and sharing use.
 */
public class LoginHelper {

    public static void initUmeng(Application application, String channel, String weixinAppId, String weixinSecretKey,
                                 String qqAppId, String qqSecretKey) {
        UMConfigure.init(application, channel);
        PlatformConfig.setWeixin(weixinAppId, weixinSecretKey);
        PlatformConfig.setQQZone(qqAppId, qqSecretKey);
    }
}
