package app.config3;

/**
 * 构建配置
 */
public final class BuildConfig {
    /**
     * application id
     */
    public static final String APPLICATION_ID = "com.example.weatherapp";
    /**
     * debug or release
     */
    public static final String BUILD_TYPE = "release";
    /**
     * flavor 名称
     */
    public static final String FLAVOR = "";
    /**
     * 版本名
     */
    public static final String VERSION_NAME = "1.0.0.10";
    /**
     * 版本号
     */
    public static final int VERSION_CODE = 100;

    /**
     * debug模式
     */
    public static final boolean DEBUG = false;

    public static final String FLAVOR_SUFFIX = FLAVOR;
}
