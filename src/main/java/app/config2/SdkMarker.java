/*
 * Empty interface with no members; SdkInfo implements it as a type tag.
 */
package app.config2;

public interface SdkMarker {
}
