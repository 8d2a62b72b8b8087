package com.ixneria.core.http;

/**
 * Result of a call that a helper makes for a screen.
 */
public interface HttpResponse<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
