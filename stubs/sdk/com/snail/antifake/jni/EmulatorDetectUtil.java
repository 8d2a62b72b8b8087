package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the antifake library's emulator check: instead of probing the hardware natively it
 * decides from the device's own build properties (android.os.Build), as an emulator check does.
 */
public class EmulatorDetectUtil {
    private static final String TAG = "EmulatorDetectUtil";

    /**
     * True when the build properties carry an emulator's marks: a generic fingerprint, emulator
     * hardware (goldfish, ranchu, vbox), an SDK model or product, or an emulator maker.
     */
    public static boolean isEmulator(Context context) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("_sdk")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        Log.i(TAG, "isEmulator " + emulator + " (" + Build.FINGERPRINT + ", " + Build.HARDWARE + ")");
        return emulator;
    }
}
