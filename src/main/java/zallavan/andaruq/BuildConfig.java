package zallavan.andaruq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "zallavan.andaruq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aruq";
  public static final int VERSION_CODE = 195;
  public static final String VERSION_NAME = "195";
}
