package com.vivo.easytransfer;

public final class BuildConfig {

  public static final String APPLICATION_ID = "com.vivo.easytransfer";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
