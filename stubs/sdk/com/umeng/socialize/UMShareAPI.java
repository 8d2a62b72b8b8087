package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng's sign-in API: no platform app or server is reached. Asking for the user's
 * platform info answers onStart, then onComplete with a user made from this device's id (the same
 * device always gets the same user), both posted to the main looper.
 */
public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    /** The action code of a profile request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        Log.i(TAG, "setShareConfig");
    }

    /**
     * The activity is ignored here, while Umeng's SDK uses it to open the platform app for
     * sign-in, which can also answer onError or onCancel; this stub sends neither.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        Log.i(TAG, "getPlatformInfo " + media);
        final Map<String, String> data = userOf(media);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * Only logged here; in Umeng's SDK this call passes the platform app's sign-in result on to
     * the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    private Map<String, String> userOf(SHARE_MEDIA media) {
        String device = deviceId();
        String openid = UUID.nameUUIDFromBytes((media + ":" + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", UUID.nameUUIDFromBytes(("union:" + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", ""));
        data.put("name", media.getName() + "用户" + openid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "");
        data.put("country", "");
        data.put("province", "");
        data.put("city", "");
        if (media == SHARE_MEDIA.QQ) {
            data.put("vip", "0");
            data.put("level", "0");
        }
        return data;
    }

    /**
     * The device's Android id, or an id made once for this installation when there is none.
     */
    private String deviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = mContext.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        id = sp.getString("device", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device", id).apply();
        }
        return id;
    }
}
