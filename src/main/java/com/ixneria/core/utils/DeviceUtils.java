package com.ixneria.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixneria.core.HzztSdkHelper;

import java.util.UUID;

/**
 * Device identity: the Android id, or an id made once and kept when the device gives none.
 */
public class DeviceUtils {

    public static synchronized String getUid() {
        Context context = HzztSdkHelper.getInstance().getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("hzzt_task_sdk", Context.MODE_PRIVATE);
        id = sp.getString("deviceUid", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            // written at once, under the lock (apply could wait on the main thread, which may be
            // waiting for this lock)
            sp.edit().putString("deviceUid", id).commit();
        }
        return id;
    }
}
