/*
 * Holds the SDK version name constant and carries the SdkMarker tag.
 */
package app.config2;

public class SdkInfo implements SdkMarker {
    public static final String VERSION_NAME = "1.5.5";
}
