package com.ixneria.core.utils;

import com.ixneria.core.HzztSdkHelper;

/**
 * Classes of the host app that the SDK opens without knowing them.
 */
public class ClassUtil {

    /**
     * The host's main screen: HzztMainActivity in the host's package.
     */
    public static Class<?> getMainClass() {
        String name = HzztSdkHelper.getInstance().getApplicationContext().getPackageName() + ".HzztMainActivity";
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no main screen " + name, e);
        }
    }
}
