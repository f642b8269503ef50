/*
 * Runs one process-wide location client built from stored params and options, and serves location
 * requests through it. getInstance lazily creates the engine, initialize stores params and options
 * and rebuilds the client, and destroy shuts the client down and forgets all three. Requests
 * return early unless isReady holds, create the client on first use, then call it. requestLocation
 * also bumps counters and fills address fields from a recent earlier result.
 */
package app.location.settings;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.uptunnel.UpTunnel;

public class LocationEngine {
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully built engine.
   */
  private static volatile LocationEngine instance;
  private LocationParams params;
  private FallbackOptions options;
  private com.amap.location.e.a.KAw5WGn_2 client;

  private void initClient() {
    client = new com.amap.location.e.a.KAw5WGn_2(params, options);
    client.AvIkMIwl0();
  }

  // Copies the address fields of source into target if source is at most 60 seconds old.
  public void copyLocation(AmapLocationNetwork target, AmapLocationNetwork source) {
    // Copies only when source is at most 60000 ms old by the platform clock: a source stamped 59 s
    // ago is copied, one stamped 61 s ago is not.
    if (source != null && target != null &&
        (AmapContext.getPlatformStatus().getCurrentTimeMillis() - source.getLocationUtcTime() <= 60000L)) {
      // An exception from any getter or setter ends the copy silently, so target keeps whichever
      // fields were already set.
      try {
        target.setRdesc(source.getRdesc());
        target.setCitycode(source.getCitycode());
        target.setDesc(source.getDesc());
        target.setAdcode(source.getAdcode());
        target.setCountry(source.getCountry());
        target.setProvince(source.getProvince());
        target.setCity(source.getCity());
        target.setDistrict(source.getDistrict());
        target.setRoad(source.getRoad());
        target.setStreet(source.getStreet());
        target.setNumber(source.getNumber());
        target.setPoiid(source.getPoiid());
        target.setAoiname(source.getAoiname());
      } catch (Exception exception) {
      }
    }
  }

  /**
   * Reads options with no null check, as the other plain getters do, so call it only between
   * initialize and destroy.
   */
  public float getConfidenceRatio() {
    return options.getConfidenceRatio();
  }

  public int getWifiScanLimit() {
    return options.getWifiScanLimit();
  }

  public synchronized void forwardLocation(AmapFps amapFps, AmapLocationNetwork amapLocationNetwork, String s) {
    if (!isReady()) {
      return;
    }
    // With no client yet, this call only builds one; its arguments are not passed on.
    if (client == null) {
      initClient();
    } else {
      client.ZFmq8fdY(amapFps, amapLocationNetwork, s);
    }
  }

  public int getTimeoutSeconds() {
    return options.getTimeoutSeconds();
  }

  public synchronized void stop() {
    if (client != null) {
      client.PJgZrc();
    }
  }

  public synchronized void pause() {
    if (client != null) {
      client.zaN27pe3();
    }
  }

  public synchronized void locateOnce(AmapFps amapFps) {
    locateWith(amapFps, 0, true);
  }

  public synchronized AmapLocationNetwork locateWith(AmapFps amapFps, int i, boolean flag) {
    if (!isReady()) {
      return null;
    } else {
      if (client == null) {
        initClient();
      }
      return client.KAw5WGn(amapFps, i, flag);
    }
  }

  public synchronized void initialize(LocationParams params, LocationOptions options) {
    // params and options are taken only while unset, so repeat calls keep the first ones until
    // destroy; the client is rebuilt on every call.
    if (this.params == null) {
      if (params == null) {
        params = new LocationParams();
      }
      this.params = params;
    }
    if (this.options == null) {
      this.options = new FallbackOptions();
      if (options != null) {
        this.options.delegate = options;
      }
    }
    if (client != null) {
      client.Eq0DNKJ();
    }
    initClient();
  }

  public synchronized void destroy() {
    params = null;
    options = null;
    if (client != null) {
      client.Eq0DNKJ();
      client = null;
    }
  }

  public static LocationEngine getInstance() {
    if (instance == null) {
      synchronized (LocationEngine.class) {
        if (instance == null) {
          instance = new LocationEngine();
        }
      }
    }
    return instance;
  }

  public int getQueueLimit() {
    return options.getQueueLimit();
  }

  public synchronized boolean isReady() {
    return params != null && params.enabled && options != null && options.isCacheAllowed();
  }

  public synchronized AmapLocationNetwork requestLocation(AmapFps fps, boolean flag, AmapLocationNetwork location) {
    int i;
    // A true flag picks the options' maximum sample count (8 by default), otherwise 0; the flag
    // passed to locateWith is always false here.
    if (flag && options != null) {
      i = options.getMaxSampleCount();
    } else {
      i = 0;
    }
    if (flag) {
      UpTunnel.addCount(100033);
      UpTunnel.addCount(100081);
    } else {
      UpTunnel.addCount(100034);
      UpTunnel.addCount(100082);
    }
    AmapLocationNetwork location1 = locateWith(fps, i, false);
    if (location1 != null && location1.isCorrect()) {
      if (flag) {
        UpTunnel.addCount(100083);
      } else {
        UpTunnel.addCount(100084);
      }
    } else if (flag) {
      UpTunnel.addCount(100085);
    } else {
      UpTunnel.addCount(100086);
    }
    // location is the source: its address fields reach the result only if both are non-null and it
    // is at most 60 s old.
    copyLocation(location1, location);
    return location1;
  }

  private LocationEngine() {
  }
}
