/*
 * Read-only contract for location tuning values; FallbackOptions implements it with defaults, and
 * LocationEngine reads it through that wrapper.
 */
package app.location.settings;

public interface LocationOptions {

  boolean isEnabled();

  boolean isCacheAllowed();

  long getIntervalMillis();

  boolean isDebug();

  int getMinSampleCount();

  int getMaxSampleCount();

  int getBufferSize();

  int getRetryCount();

  int getMaxRecords();

  boolean isUploadEnabled();

  float getConfidenceRatio();

  int getQueueLimit();

  float getDistanceLimit();

  int getTimeoutSeconds();

  int getWifiScanLimit();
}
