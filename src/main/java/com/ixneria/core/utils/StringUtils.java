package com.ixneria.core.utils;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && text.matches("1[3-9]\\d{9}");
    }
}
