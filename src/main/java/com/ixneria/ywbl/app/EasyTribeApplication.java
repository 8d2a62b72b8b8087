/*
 * Prepares the application process: MultiDex is installed as soon as the base context is attached,
 * and onCreate then branches on whether this is the main process. Only the main process
 * initialises the task SDK with an app id, the Fox SDK and activity lifecycle tracking. Any other
 * process only sets a per-process WebView data directory suffix.
 */
package com.ixneria.ywbl.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.ixneria.core.utils.ProcessUtils;
import com.ixneria.task.sdk.HzztSdk;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.utils.ActivityStatusUtil;
import com.mediamain.android.view.base.FoxSDK;

public class EasyTribeApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so MultiDex is in place before any code that depends on classes in
        // secondary dex files runs.
        super.attachBaseContext(base);
        //MultiDex兼容
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        if (ProcessUtils.isMainProcess(this)) {
            //初始化壳平台
            String appid = HzztSdk.getInstance().getAppid(this);
            // A null or empty id from the SDK is replaced with a fixed default before init.
            if (TextUtils.isEmpty(appid)) {
                appid = "10003";
            }
            HzztSdk.getInstance().init(this, appid);
            //debug模式
            HzztSdk.getInstance().setDebug(BuildConfig.DEBUG);
            //Foxsdk初始化
            FoxSDK.init(this);
            //监听程序的生命周期
            new ActivityStatusUtil().initActivityLifecycle(this);
        } else {
            // From Android P, WebView used in more than one process needs a separate data
            // directory per process, and the process name gives each one a distinct suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                HzztWebView.setDataDirectorySuffix(ProcessUtils.getCurrentProcessName(this));
            }
        }
    }
}
