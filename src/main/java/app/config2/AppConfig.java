/*
 * Compile-time constants for the application id, build type and a debug flag.
 */
package app.config2;

public final class AppConfig {
        public static final String APPLICATION_ID = "com.example.app";
        public static final String BUILD_TYPE = "debug";
        public static final boolean DEBUG = true;
}
