package lu.mivemex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lu.mivemex.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.1.56";
  public static final int VERSION_CODE = 186;
}
