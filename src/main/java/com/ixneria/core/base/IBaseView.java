package com.ixneria.core.base;

/**
 * What every screen that asks the server shows: a transport failure, or an answer with an error
 * code.
 */
public interface IBaseView {

    void onError(String msg);

    void onRequestError(String msg);
}
