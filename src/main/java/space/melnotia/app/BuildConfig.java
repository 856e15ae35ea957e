package space.melnotia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "space.melnotia.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "1.72.0";
  public static final boolean IS_REFERRAL_CODE_AVAILABLE = true;
  // Credentials of the media SDK (AppCredentials): placeholders, set by the release build
  public static final String MELNOTIA_APP_ID = "YOUR_MELNOTIA_APP_ID";
  public static final String MELNOTIA_APP_SECRET = "YOUR_MELNOTIA_APP_SECRET";
}
