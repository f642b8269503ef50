package tray.legacy;

/**
 * Build constants of the tray library.
 */
public final class TrayConstants {

    /**
     * Whether tray is in debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * Name of the build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Package name of the tray library.
     */
    public static final String LIBRARY_PACKAGE_NAME = "net.grandcentrix.tray";

    /**
     * Version name of the library.
     */
    public static final String VERSION_NAME = "0.12.0";

    /**
     * Version code of the library.
     */
    public static final int VERSION_CODE = 13;

    /**
     * Like the other fields, this is a compile-time constant, so code that reads it must be
     * rebuilt after any change.
     */
    public static final String EMPTY_SUFFIX = "";
}
