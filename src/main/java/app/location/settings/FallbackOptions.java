/*
 * Supplies location settings by passing each LocationOptions query to the delegate field when it
 * is non-null, and otherwise returning a fixed default. The delegate is read again on every call,
 * so assigning or clearing it changes later answers at once, and a null delegate gives only the
 * defaults. LocationEngine.initialize creates one of these and sets the caller's options as its
 * delegate.
 */
package app.location.settings;

// Forwards to the delegate if one is set, otherwise returns built-in defaults.
public class FallbackOptions implements LocationOptions {
  /**
   * Public and unsynchronized; while it is null, every getter below falls back to its built-in
   * value.
   */
  public LocationOptions delegate;

  public float getConfidenceRatio() {
    if (delegate != null) {
      return delegate.getConfidenceRatio();
    } else {
      return 0.95F;
    }
  }

  /**
   * Without a delegate this gives 8, which LocationEngine.requestLocation passes on as the sample
   * count when its flag is true.
   */
  public int getMaxSampleCount() {
    if (delegate != null) {
      return delegate.getMaxSampleCount();
    } else {
      return 8;
    }
  }

  public int getMaxRecords() {
    if (delegate != null) {
      return delegate.getMaxRecords();
    } else {
      return 100;
    }
  }

  public int getQueueLimit() {
    if (delegate != null) {
      return delegate.getQueueLimit();
    } else {
      return 100;
    }
  }

  public int getMinSampleCount() {
    if (delegate != null) {
      return delegate.getMinSampleCount();
    } else {
      return 6;
    }
  }

  public int getWifiScanLimit() {
    if (delegate != null) {
      return delegate.getWifiScanLimit();
    } else {
      return 16;
    }
  }

  public int getBufferSize() {
    if (delegate != null) {
      return delegate.getBufferSize();
    } else {
      return 10;
    }
  }

  public int getTimeoutSeconds() {
    if (delegate != null) {
      return delegate.getTimeoutSeconds();
    } else {
      return 60;
    }
  }

  public int getRetryCount() {
    if (delegate != null) {
      return delegate.getRetryCount();
    } else {
      return 5;
    }
  }

  /**
   * Defaults to true, so with no delegate LocationEngine.isReady depends only on the params the
   * engine holds.
   */
  public boolean isCacheAllowed() {
    if (delegate != null) {
      return delegate.isCacheAllowed();
    } else {
      return true;
    }
  }

  public long getIntervalMillis() {
    if (delegate != null) {
      return delegate.getIntervalMillis();
    } else {
      return 0L;
    }
  }

  public float getDistanceLimit() {
    if (delegate != null) {
      return delegate.getDistanceLimit();
    } else {
      return 1000F;
    }
  }

  public boolean isUploadEnabled() {
    if (delegate != null) {
      return delegate.isUploadEnabled();
    } else {
      return false;
    }
  }

  public boolean isEnabled() {
    if (delegate != null) {
      return delegate.isEnabled();
    } else {
      return false;
    }
  }

  public boolean isDebug() {
    if (delegate != null) {
      return delegate.isDebug();
    } else {
      return false;
    }
  }

  public FallbackOptions() {
  }
}
