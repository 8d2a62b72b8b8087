package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's SSL error handler: decides whether a page with a certificate error
 * goes on loading.
 */
public interface SslErrorHandler {

    void cancel();

    void proceed();
}
