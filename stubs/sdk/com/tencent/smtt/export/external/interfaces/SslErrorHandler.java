package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's SSL error handler: cancels the load of a page with a certificate
 * error.
 */
public interface SslErrorHandler {

    void cancel();
}
