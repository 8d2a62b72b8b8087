/*
 * Starts the host app's SDK stack from one lazily created singleton. init stores the Application,
 * then initYwSdk reads the channel and invite code from the installed package, clears the saved
 * user id when the appid changed, and starts the helper and JPushInterface. Next it loads the SDK
 * config on an RxJava io thread and hands the ids to initThirdSdk on the main thread. initThirdSdk
 * starts two SDKs on a pool thread and the rest on the calling thread, while the public getters
 * read extras from the package through WalleChannelReader.
 */
package com.ixneria.task.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hz.sdk.core.api.HZSDK;
import com.hz.sdk.core.api.HZSDKInitListener;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.HzztSdkConfigInfo;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ReadAppIdConfigUtil;
import com.ixneria.core.utils.ThreadPoolUtil;
import com.ixneria.task.sdk.init.KsAdSDKInitUtil;
import com.ixneria.task.sdk.init.LoginHelper;
import com.ixneria.task.sdk.init.RewardVideoUtil;
import com.ixneria.task.sdk.init.X5WebViewHelper;
import com.ixneria.task.sdk.init.YiLanHelper;
import com.iBookStar.views.YmConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HzztSdk {
    /**
     * Set in initYwSdk before the config load starts; initThirdSdk's pool task reads mChannelId
     * later, so it must already be filled by then.
     */
    private String mChannelId;
    private String mInviteCode;
    /**
     * Set in init before initYwSdk runs, because the subscribe body on the io thread passes it to
     * readConfig and initThirdSdk hands it to every SDK.
     */
    private Application mApplication;

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first touched, which is the
     * first call here, and class initialisation is thread-safe, so no locking is needed.
     */
    public static HzztSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HzztSdk() {
    }

    private static class SingletonHolder {
        private static final HzztSdk INSTANCE = new HzztSdk();
    }

    /**
     * The order is fixed: the helper gets its context and mApplication is set before initYwSdk,
     * whose background work uses them; HZSDK.init then starts without waiting for that work to
     * finish.
     */
    public void init(Application application, String appid) {
        HzztSdkHelper.getInstance().setContext(application);
        mApplication = application;
        initYwSdk(application, appid);

        // Both outcomes are only logged; a failure here neither stops nor undoes the other SDK
        // setup.
        HZSDK.init(application, new HZSDKInitListener() {
            @Override
            public void onSuccess() {
                L.e("sz==", DeviceUtils.getUid());
            }

            @Override
            public void onFail(String message) {
                L.e("123===", message);
            }
        });

    }

    private void initYwSdk(Application application, String appid) {
        mInviteCode = getInviteCode(application);
        mChannelId = getChannel(application);
        String oldAppid = HzztSdkHelper.getInstance().getAppid();
        // The user id is cleared only when the stored appid is non-empty and differs; on first run
        // the stored appid is empty and nothing is cleared. Example: stored "a1" with new "a2"
        // clears it, while stored "a2" with new "a2" keeps it.
        if (!TextUtils.isEmpty(oldAppid)) {
            if (!TextUtils.equals(oldAppid, appid)) {
                HzztSdkHelper.getInstance().setAppUserId("");//appid变更时清空用户id
            }
        }
        HzztSdkHelper.getInstance().init(appid, mChannelId, mInviteCode);
        JPushInterface.init(application);//极光初始化
        L.e("hzzt==", "开始初始化");
        Observable.create(new ObservableOnSubscribe<HzztSdkConfigInfo>() {
            @Override
            public void subscribe(ObservableEmitter<HzztSdkConfigInfo> emitter) throws Exception {
                // The cached config is reused only if it exists and has a non-empty ks app id;
                // otherwise readConfig loads it again and the result is cached even when it is
                // null.
                HzztSdkConfigInfo hzztSdkConfigInfo = HzztSdkHelper.getInstance().getHzztConfigInfo();
                if (hzztSdkConfigInfo == null || TextUtils.isEmpty(hzztSdkConfigInfo.getKsAppId())) {
                    hzztSdkConfigInfo = ReadAppIdConfigUtil.readConfig(mApplication);
                    HzztSdkHelper.getInstance().setHzztConfigInfo(hzztSdkConfigInfo);
                }


                // If no config is available, an error is emitted, so onFail() sets the SDKs up with
                // the fallback ids. An exception thrown here arrives as an error, not as a value.
                if (hzztSdkConfigInfo != null) {
                    HzztSdkHelper.getInstance().setHzztConfigInfo(hzztSdkConfigInfo);
                    emitter.onNext(hzztSdkConfigInfo);
                } else {
                    emitter.onError(new IllegalStateException("no sdk config"));
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<HzztSdkConfigInfo>() {


                    @Override
                    public void onSuccess(HzztSdkConfigInfo configInfo) {
                        // Ten positional String ids whose order must match initThirdSdk's
                        // parameters exactly; a swap still compiles but sends the wrong id to an
                        // SDK.
                        initThirdSdk(configInfo.getWeixinAppId(), configInfo.getWeixinSecretKey(), configInfo.getQqAppId(), configInfo.getQqSecretKey(), configInfo.getYiAccessKey(), configInfo.getYiAccessToken(), configInfo.getTtAppId(), configInfo.getGdtAppId(),configInfo.getKsAppId(),configInfo.getYmAppId());
                    }

                    @Override
                    public void onFail(String message) {
                        // Error path: the same ten slots are filled with fixed literal ids in the
                        // same order.
                        initThirdSdk("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_SECRET_KEY", "YOUR_QQ_APP_ID", "YOUR_QQ_SECRET_KEY", "YOUR_YI_ACCESS_KEY", "YOUR_YI_ACCESS_TOKEN", "YOUR_TT_APP_ID", "YOUR_GDT_APP_ID","YOUR_KS_APP_ID","YOUR_YM_APP_ID");
                    }


                });
    }

    private void initThirdSdk(String weixinAppId, String weixinSecretKey, String qqAppId, String qqSecretKey, String yiAccessKey, String yiAccessToken, String ttAppId, String gdtAppId,String ksAppId,String ymAppId) {
        // LoginHelper.initUmeng and then YiLanHelper.initYLUI run on a pool thread, with no
        // ordering against the four calls below.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LoginHelper.initUmeng(mApplication, mChannelId, weixinAppId, weixinSecretKey, qqAppId, qqSecretKey);//友盟初始化
                YiLanHelper.initYLUI(mApplication, yiAccessKey, yiAccessToken);
            }
        });
        // These four run one after another on the calling thread, which is the main thread when
        // reached from the observer.
        YmConfig.initNovel(mApplication, ymAppId);//小说初始化
        RewardVideoUtil.init(mApplication, ttAppId, gdtAppId);//激励视频初始化
        X5WebViewHelper.init(mApplication);//初始化x5
        KsAdSDKInitUtil.initSDK(mApplication, ksAppId);//快手初始化
    }


    /**
     * Sets the helper's debug flag and turns logging on or off for both UMConfigure and
     * JPushInterface.
     */
    public void setDebug(boolean isdebug) {
        HzztSdkHelper.getInstance().setDebug(isdebug);
        UMConfigure.setLogEnabled(isdebug);//友盟日志调试
        JPushInterface.setDebugMode(isdebug);//极光调试

    }

    /**
     * The channel comes from WalleChannelReader first; an empty or null result falls back to
     * UMUtils.getChannelByXML. An exception in either step returns "".
     */
    public String getChannel(Application application) {
        String channel = "";
        try {
            channel = WalleChannelReader.getChannel(application);
            if (TextUtils.isEmpty(channel)) {
                channel = UMUtils.getChannelByXML(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
            channel = "";
        }
        return channel;
    }

    /**
     * Reads the "inviteCode" extra from the package; if any step throws, "" is returned.
     */
    public String getInviteCode(Application application) {
        String inviteCode = "";
        try {
            inviteCode = WalleChannelReader.get(application, "inviteCode");
            if (TextUtils.isEmpty(inviteCode)) {
                inviteCode = UMUtils.getChannelByXML(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
            inviteCode = "";
        }
        return inviteCode;
    }


    /**
     * Reads the "appid" extra; if reading throws, the assignment never completes, so the initial
     * "" is returned.
     */
    public String getAppid(Application application) {
        String appid = "";
        try {
            appid = WalleChannelReader.get(application, "appid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }

    /**
     * The same lookup as getAppid but for the "appStyle" key, and it takes any Context rather than
     * an Application.
     */
    public String getAppStyle(Context application) {
        String style = "";
        try {
            style = WalleChannelReader.get(application, "appStyle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }
}
