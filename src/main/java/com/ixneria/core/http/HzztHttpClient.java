package com.ixneria.core.http;

import com.ixneria.core.HzztSdkHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's HTTP client. The server's address is the setting "hzzt.api.url" (a system property);
 * every call carries the app id, the device uid and the member id as headers.
 */
public class HzztHttpClient {
    private static final String DEFAULT_URL = "http://localhost:18080/";
    private static HzztHttpClient sInstance;
    private final Retrofit mRetrofit;
    private boolean mHaveNewVersion;
    private boolean mActiveDevice = true;

    private HzztHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HzztSdkHelper helper = HzztSdkHelper.getInstance();
                Request request = chain.request().newBuilder()
                        .header("appid", helper.getAppid())
                        .header("uid", helper.getUId())
                        .header("appUserId", helper.getAppUserId())
                        .header("activeDevice", String.valueOf(mActiveDevice))
                        .build();
                return chain.proceed(request);
            }
        }).build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hzzt.api.url", DEFAULT_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized HzztHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HzztHttpClient();
        }
        return sInstance;
    }

    public <T> T getService(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * True while an app update is waiting to be installed.
     */
    public boolean isHaveNewVersion() {
        return mHaveNewVersion;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        mHaveNewVersion = haveNewVersion;
    }

    /**
     * Whether the device is in use; false once the user leaves the app.
     */
    public void setActiveDevice(boolean activeDevice) {
        mActiveDevice = activeDevice;
    }
}
