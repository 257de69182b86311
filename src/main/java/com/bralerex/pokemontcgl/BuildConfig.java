package com.bralerex.pokemontcgl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralerex.pokemontcgl";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 348418;
  public static final String VERSION_NAME = "1.16.0";
}
