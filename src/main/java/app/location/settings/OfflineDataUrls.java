/*
 * Public static, non-final fields holding a test-mode switch and two repeat-data endpoint strings
 * that any code may reassign.
 */
package app.location.settings;

public class OfflineDataUrls {

  public static boolean testMode = false;
  public static String repeatDataUrl = "offline-data.example/LoadOfflineData/repeatData";
  public static String preRepeatDataUrl = "https://pre-offline-data.example/LoadOfflineData/repeatData?&sourcefrom=loadrunner_test";
}
