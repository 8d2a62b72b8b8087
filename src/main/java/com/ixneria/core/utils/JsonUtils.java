package com.ixneria.core.utils;

import com.google.gson.Gson;

/**
 * JSON text of objects.
 */
public class JsonUtils {

    public static String parseObj2Json(Object obj) {
        return new Gson().toJson(obj);
    }
}
