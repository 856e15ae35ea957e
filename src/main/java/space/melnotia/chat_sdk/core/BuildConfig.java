package space.melnotia.chat_sdk.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "space.melnotia.chat_sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String CHAT_API_URL = "https://api.messenger.example";
}
