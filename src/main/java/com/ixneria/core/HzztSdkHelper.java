/*
 * Process-wide singleton that links the host Application to the SDK's identity. The appid, member
 * id, OAID, QQ key and SDK config are kept in SharedPreferences and survive restarts. The channel,
 * invite and extend codes, the interstitial flag and the style type live only in fields and reset
 * with the process. setContext must run before any method that touches preferences, since sp()
 * dereferences mApplication. init is the entry point: it saves the appid and starts a registration
 * only when no member id is stored yet, and HzztHttpClient reads these values into the headers of
 * every call.
 */
package com.ixneria.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixneria.core.entity.HzztSdkConfigInfo;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.HzztRegisterUtil;
import com.ixneria.core.utils.L;

/**
 * Process-wide holder of the SDK's identity and configuration; what must outlive a launch is kept
 * in the "hzzt_task_sdk" SharedPreferences.
 */
public class HzztSdkHelper {
    private static final String SP_FILE = "hzzt_task_sdk";
    private static final String KEY_APPID = "appid";
    private static final String KEY_APP_USER_ID = "appUserId";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_QQ_KEY = "qqKey";
    private static final String KEY_CONFIG = "hzztConfig";

    private Application mApplication;
    private String mChannelId;
    private String mInviteCode;
    private String mExtendCode;
    private int mTuiInsertAd;
    private int mStyleType;

    private HzztSdkHelper() {
    }

    public static HzztSdkHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final HzztSdkHelper INSTANCE = new HzztSdkHelper();
    }

    public void setContext(Application application) {
        mApplication = application;
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    private SharedPreferences sp() {
        return mApplication.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Absent keys read as "", never null, so callers test them with TextUtils.isEmpty.
     */
    private String get(String key) {
        return sp().getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void init(String appid, String channelId, String inviteCode) {
        put(KEY_APPID, appid);
        mChannelId = channelId;
        mInviteCode = inviteCode;
        // Registration happens only on a first launch or after the member id was cleared; once
        // setAppUserId stores a non-empty id, later init calls skip it.
        if (TextUtils.isEmpty(getAppUserId())) {
            new HzztRegisterUtil().register();
        }
    }

    public String getAppid() {
        return get(KEY_APPID);
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setAppUserId(String appUserId) {
        put(KEY_APP_USER_ID, appUserId);
    }

    public String getAppUserId() {
        return get(KEY_APP_USER_ID);
    }

    /**
     * The device's member uid, which the server knows the device by before any login.
     */
    public String getUId() {
        return DeviceUtils.getUid();
    }

    public String getExtendCode() {
        return mExtendCode;
    }

    /**
     * The promoter's code the app was opened with (the launcher's extra "extendCode").
     */
    public void setExtendCode(String extendCode) {
        mExtendCode = extendCode;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    /**
     * The inviter's code: the invite code the installed package carries.
     */
    public String getParentInviteCode() {
        return mInviteCode;
    }

    public HzztSdkConfigInfo getHzztConfigInfo() {
        String json = get(KEY_CONFIG);
        // An empty or missing entry yields null; setHzztConfigInfo(null) stores "", so this
        // returns null again afterwards.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HzztSdkConfigInfo.class);
    }

    public void setHzztConfigInfo(HzztSdkConfigInfo configInfo) {
        put(KEY_CONFIG, configInfo == null ? "" : new Gson().toJson(configInfo));
    }

    public void setDebug(boolean debug) {
        L.setDebug(debug);
    }

    public String getOaid() {
        return get(KEY_OAID);
    }

    public void saveOaid(String oaid) {
        put(KEY_OAID, oaid);
    }

    public String getQQKey() {
        return get(KEY_QQ_KEY);
    }

    public void saveQQKey(String qqKey) {
        put(KEY_QQ_KEY, qqKey);
    }

    public void setTuiInsertAd(int tuiInsertAd) {
        mTuiInsertAd = tuiInsertAd;
    }

    public String getTuiInsertAd() {
        // Returns "0" when setTuiInsertAd was never called, because the int field defaults to
        // zero.
        return String.valueOf(mTuiInsertAd);
    }

    public void setAppStyleType(int styleType) {
        mStyleType = styleType;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public String[] getStringArrayFromResource(int arrayRes) {
        return mApplication.getResources().getStringArray(arrayRes);
    }
}
