package com.ixritec.mdb.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixritec.mdb.service";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 241021;
  public static final String VERSION_NAME = "SRV_MDB_1.04_00a_24102101";
}
