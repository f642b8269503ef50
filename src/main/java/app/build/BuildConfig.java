package app.build;

public final class BuildConfig {
  public static final boolean debug = false;
  @Deprecated
  public static final String libraryPackage = "com.loper7.date_time_picker";
  public static final String applicationId = "com.loper7.date_time_picker";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
