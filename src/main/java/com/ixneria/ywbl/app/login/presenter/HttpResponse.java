package com.ixneria.ywbl.app.login.presenter;

/**
 * Result of the login call: the SDK's own callback type under the login screen's name.
 */
public interface HttpResponse<T> extends com.ixneria.core.http.HttpResponse<T> {
}
