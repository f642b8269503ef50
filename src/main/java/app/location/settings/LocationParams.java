/*
 * Mutable holder of several string fields, a server list, listener and filter references and an
 * enabled switch, all public; LocationEngine creates or keeps one and checks enabled in isReady.
 */
package app.location.settings;

import signal.SignalFilter;

public class LocationParams {
  public static boolean initialized;
  public static boolean verboseLogging;

  static {
    initialized = true;
  }

  public byte statusCode;
  public String appKey;
  public String accessToken;
  public String userAgent;
  public String deviceId;
  public String appVersion;
  public String channel;
  public String packageName;
  public String region;
  public boolean enabled;
  public String servers[];
  public Listener listener;
  public SignalFilter filter;
  public SampleFilter options;

  /**
   * Starts with statusCode -1, every string empty rather than null, enabled true and all
   * references null.
   */
  public LocationParams() {
    statusCode = -1;
    appKey = "";
    accessToken = "";
    userAgent = "";
    deviceId = "";
    appVersion = "";
    channel = "";
    packageName = "";
    region = "";
    enabled = true;
    servers = null;
    listener = null;
    filter = null;
    options = null;
  }

  public static interface Listener {
  }

  public static interface SampleFilter {
    public abstract double[] apply(double values[]);
  }
}
