package com.ixneria.task.sdk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Display of amounts.
 */
public class StringUtils {

    /**
     * An amount without trailing zeros ("0.30" → "0.3", "5.00" → "5"); empty is "0", text that
     * is no number stays as it is.
     */
    public static String conversion(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0";
        }
        try {
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
