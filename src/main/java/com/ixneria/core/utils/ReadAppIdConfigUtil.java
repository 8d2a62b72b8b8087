package com.ixneria.core.utils;

import android.app.Application;

import com.google.gson.Gson;
import com.ixneria.core.entity.HzztSdkConfigInfo;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the third-party SDK ids from the config file that ships in the app's assets.
 */
public class ReadAppIdConfigUtil {
    private static final String CONFIG_FILE = "hzzt_sdk_config.json";

    public static HzztSdkConfigInfo readConfig(Application application) {
        try (Reader reader = new InputStreamReader(application.getAssets().open(CONFIG_FILE), "UTF-8")) {
            return new Gson().fromJson(reader, HzztSdkConfigInfo.class);
        } catch (Exception e) {
            L.e("ReadAppIdConfigUtil", e.getMessage());
            return null;
        }
    }
}
