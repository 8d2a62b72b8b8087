package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's load error: only passed on and logged (toString).
 */
public interface WebResourceError {
}
