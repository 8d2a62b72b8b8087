package com.ixneria.ywbl.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixneria.ywbl.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ywbl";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "1.8.3";
}
