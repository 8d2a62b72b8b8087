package com.ixneria.core.utils;

import com.ixneria.core.HzztSdkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day-level date helpers.
 */
public class DateUtil {

    /**
     * True when the day stored under the key is today; otherwise today is stored under it and the
     * answer is false.
     */
    public static boolean isCurrentDay(String key) {
        String today = stampToTime(System.currentTimeMillis());
        String stored = SpUtil.getShareStr(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", key);
        if (today.equals(stored)) {
            return true;
        }
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", key, today);
        return false;
    }

    public static String stampToTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
