package com.example.id_photo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrobex.zhengjianzhao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_huawei";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.5";
  // Address of every outside host the app calls (backend, ad config, ID-photo, cartoon, WeChat OAuth):
  // the stand-ins of stubs/server on this machine (system property server.url overrides it).
  public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:18090");
}
