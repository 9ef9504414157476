package com.ralmerex.SocialNetwork.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ralmerex.SocialNetwork.library";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOGABLE = true;
  public static final long CONNECTION_TIMEOUT = 15L;
  public static final long WRITE_TIMEOUT = 15L;
  public static final long READ_TIMEOUT = 15L;
  public static final int CACHE_SIZE = 10485760;
}
