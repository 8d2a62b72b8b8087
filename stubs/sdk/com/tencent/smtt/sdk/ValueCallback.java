package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 value callback (e.g. the files a page's file chooser gets).
 */
public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
