package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's SSL error: only passed on and logged.
 */
public interface SslError {
}
