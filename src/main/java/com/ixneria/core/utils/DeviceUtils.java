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
    /**
     * The id made for a preferences file that does not hold it yet, so that a second thread asking
     * meanwhile gets the same one.
     */
    private static SharedPreferences sMadeFor;
    private static String sMade;

    public static String getUid() {
        Context context = HzztSdkHelper.getInstance().getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("hzzt_task_sdk", Context.MODE_PRIVATE);
        boolean made = false;
        synchronized (DeviceUtils.class) {
            id = sp.getString("deviceUid", "");
            if (TextUtils.isEmpty(id)) {
                if (sMadeFor != sp) {
                    sMadeFor = sp;
                    sMade = UUID.randomUUID().toString().replace("-", "");
                    made = true;
                }
                id = sMade;
            }
        }
        // kept outside the lock: the write may wait for the main thread, which may be asking for
        // the id at the same time
        if (made) {
            sp.edit().putString("deviceUid", id).apply();
        }
        return id;
    }
}
