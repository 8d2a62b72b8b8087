package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Walle's channel reader. The packager writes the channel info (a JSON object with
 * "channel", "appid", "appStyle", "inviteCode") into the APK; here the same JSON text comes from
 * the system property "walle.channel.info". Without it, it answers as for an APK that carries none.
 */
public class WalleChannelReader {

    public static String get(Context context, String key) {
        String info = System.getProperty("walle.channel.info");
        if (info == null || info.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(info);
            return json.has(key) ? json.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return get(context, "channel");
    }
}
