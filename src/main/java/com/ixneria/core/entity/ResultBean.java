package com.ixneria.core.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The server's answer: a code (0 is success), a message and the data.
 */
public class ResultBean {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    /**
     * The data as JSON text.
     */
    public String getDecryptData() {
        return data == null || data.isJsonNull() ? null : data.toString();
    }

    /**
     * The data parsed into the given class; null when there is none or it does not parse.
     */
    public <T> T getJavaBean(Class<T> cls) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg='" + msg + "', data=" + getDecryptData() + "}";
    }
}
