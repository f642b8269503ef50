/*
 * Holds compile-time constants for the package name, version, debug flag and build type. Because
 * they are static final primitives and strings, classes that use them inline their values at
 * compile time.
 */
package app.refresh.kernel;

public final class LibraryConstants  {

    /** 包名 */
    public static final String PACKAGE_NAME = "com.scwang.smart.refresh.layout.kernel";

    /** 版本号 */
    public static final String VERSION = "1.0";

    /** 是否 Debug 模式 */
    public static final boolean DEBUG = false;

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    public static final int MIN_LEVEL = 1;
    public static final String EMPTY = "";

}
