package com.hz.sdk.core.api;

/**
 * Stand-in for the HZ ad-aggregation SDK's init listener.
 */
public interface HZSDKInitListener {
    void onSuccess();

    void onFail(String message);
}
