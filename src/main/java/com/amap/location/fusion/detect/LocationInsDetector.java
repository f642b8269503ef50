/*
 * Checks poor GPS fixes against the receiver's own NMEA GGA output. init stores the looper and
 * subscribes to the "nmea_gga" cloud config, whose "enable" value switches detect on; until then
 * detect does nothing. For each GPS fix, detect keeps the NMEA listener registered only while
 * accuracy is worse than 30 m. It then uses the latest GGA sentence within 1000 of the fix time to
 * set a subtype and fill satellite count and "hodp". It also reports a data block when the GGA
 * position is 100 m or more away.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class LocationInsDetector {
    private static boolean enabled = false;
    private static volatile LocationInsDetector instance = null;
    private static Object instanceLock = new Object();
    private AmapLooper looper;
    private NmeaSentenceListener nmeaListener = new NmeaSentenceListener();
    private boolean nmeaRegistered;

    public class NmeaSentenceListener implements AmapNmeaListener {
        private long lastGgaTime;
        /**
         * Latest GGA and RMC sentences; RMC is read only for the distance report.
         */
        public String ggaSentence = "";
        public String rmcSentence = "";

        private NmeaSentenceListener() {
        }

        // Returns the fields of the last GGA sentence if it is within one second of the given time.
        public String[] getGgaFields(long locationTime) {
            if (TextUtils.isEmpty(this.ggaSentence)) {
                return null;
            }
            // A GGA more than 1000 away from the fix time counts as missing, so detect tags the
            // fix with subtype 771 instead.
            if (Math.abs(locationTime - this.lastGgaTime) > 1000) {
                return null;
            }
            return this.ggaSentence.split(",");
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (!TextUtils.isEmpty(nmea)) {
                // A sentence containing both tags updates both fields; only GGA stores its
                // callback timestamp, for the freshness check.
                if (nmea.contains("GGA")) {
                    this.ggaSentence = nmea;
                    this.lastGgaTime = timestamp;
                }
                if (nmea.contains("RMC")) {
                    this.rmcSentence = nmea;
                }
            }
        }
    }

    private LocationInsDetector() {
    }

    private void applyConfig(JSONObject config) {
        if (config != null) {
            // A config without "enable" keeps the current value.
            enabled = config.optBoolean("enable", enabled);
        }
    }

    // Converts an NMEA ddmm.mmmm value to decimal degrees, negative for south and west.
    private double parseNmeaCoordinate(double nmeaValue, String hemisphere) {
        // For example, 3958.1234 with "N" gives 39 + 58.1234/60 = 39.968723, and 11623.5 with "W"
        // gives -116.391667.
        int degree = ((int) nmeaValue) / 100;
        double minute = nmeaValue - ((double) (degree * 100));
        if ("S".equals(hemisphere) || "W".equals(hemisphere)) {
            return -(((double) degree) + (minute / 60.0d));
        }
        return ((double) degree) + (minute / 60.0d);
    }

    public static void applyCloudConfig(LocationInsDetector detector, JSONObject config) {
        detector.applyConfig(config);
    }

    public static LocationInsDetector getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationInsDetector();
                }
            }
        }
        return instance;
    }

    private void registerNmeaListener() {
        // The flag makes repeated calls add the listener only once.
        if (!this.nmeaRegistered) {
            AmapContext.getSignalManager().getGnss().addNmeaListener(this.nmeaListener, this.looper);
        }
        this.nmeaRegistered = true;
    }

    public void unregisterNmeaListener() {
        if (this.nmeaRegistered) {
            AmapContext.getSignalManager().getGnss().removeNmeaListener(this.nmeaListener);
        }
        this.nmeaRegistered = false;
    }

    /**
     * Needs to run before detect has any effect: it stores the looper used for NMEA registration
     * and installs the cloud listener that sets enabled.
     */
    public void init(AmapLooper looper) {
        this.looper = looper;
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("nmea_gga") {
            @Override
            public void onUpdated() {
                LocationInsDetector.applyCloudConfig(LocationInsDetector.this, AmapCloudManager.getInstance().getCloud("nmea_gga", new JSONObject()));
            }

            // Left empty, so enabled keeps its last value.
            @Override
            public void onDisabled() {
            }
        }, this.looper);
    }

    public void detect(AmapLocation location) {
        if (enabled && location != null && "gps".equals(location.getProvider())) {
            if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                return;
            }
            if (location.getAccuracy() > 30.0f) {
                registerNmeaListener();
            } else {
                unregisterNmeaListener();
            }
            // After the branch above, this is true exactly when accuracy is over 30 m.
            if (this.nmeaRegistered) {
                try {
                    String[] gga = this.nmeaListener.getGgaFields(location.getLocationUtcTime());
                    // Fields up to index 8 are read, and String.split drops trailing empty fields,
                    // so a short or stale sentence ends with only the subtype set.
                    if (gga == null || gga.length < 9) {
                        location.setSubType(771);
                        return;
                    }
                    try {
                        // Each field is parsed in its own try, so one malformed field skips only
                        // its own attribute. Field 6 is the GGA fix quality; values other than 6
                        // and 0 leave the subtype unchanged.
                        int state = Integer.parseInt(gga[6]);
                        if (state == 6) {
                            location.setSubType(770);
                        } else if (state == 0) {
                            location.setSubType(769);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        int satellite = Integer.parseInt(gga[7]);
                        // Field 7 fills satelliteCount only when no positive count is already set.
                        if (location.getOptAttrInt("satelliteCount", 0) <= 0) {
                            location.putOptAttr("satelliteCount", satellite);
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        location.putOptAttr("hodp", Double.parseDouble(gga[8]));
                    } catch (Exception e3) {
                    }
                    try {
                        // Fields 2-3 and 4-5 give the GGA latitude and longitude, passed in the
                        // same lat, lon order as the fix.
                        double distMeter = GeoUtils.distance(parseNmeaCoordinate(Double.parseDouble(gga[2]), gga[3]), parseNmeaCoordinate(Double.parseDouble(gga[4]), gga[5]), location.getLatitude(), location.getLongitude());
                        if (distMeter >= 100.0d) {
                            // The report joins the location log, GGA, RMC and the distance to one
                            // decimal, separated by '#'.
                            UpTunnel.reportBlockData(100816, new StringBuffer().append(TextUtils.getLocationLog(location)).append("#").append(this.nmeaListener.ggaSentence).append("#").append(this.nmeaListener.rmcSentence).append("#").append(String.format("%.1f", new Object[]{Double.valueOf(distMeter)})).toString().getBytes());
                        }
                    } catch (Exception e4) {
                        ALLog.d(e4);
                    }
                } catch (Exception e5) {
                    ALLog.e("LocationInsDetector", e5);
                }
            }
        }
    }
}
