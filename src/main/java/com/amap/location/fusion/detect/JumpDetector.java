/*
 * Watches the stream of fixes for position jumps and reports counts through UpTunnel. addLocation
 * keeps an accepted lastLocation. After a fix that implies at least 1200 km/h from it, that fix is
 * held as pendingLocation, a suspected jump. The next differing fix decides the outcome. If
 * pending was a brief out-and-back spike, it is counted and dropped; otherwise it becomes the new
 * lastLocation. Suspected jumps and spike return legs both go to recordJump, which counts the
 * provider pair, the distance band and the jump rate.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.LinkedList;

public class JumpDetector {
    private static Object lock = new Object();
    private static volatile JumpDetector instance = null;
    private JumpFrequencyCounter frequencyCounter = new JumpFrequencyCounter();
    private AmapLocation lastLocation;
    private AmapLocation pendingLocation;

    public class JumpFrequencyCounter {
        private LinkedList<Long> timestamps = new LinkedList<>();

        // Reports when the last 10 jumps happened within one minute.
        public void count() {
            // Removing the oldest entry at size 10 caps the list at 10, so index 0 is the ninth
            // jump before the one just added.
            if (this.timestamps.size() == 10) {
                this.timestamps.removeFirst();
            }
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            this.timestamps.add(Long.valueOf(now));
            // Fires on every jump once ten fit within 60000 ms. For example, jumps every 5 s
            // trigger it from the tenth on (45000 ms between the first and the tenth).
            if (this.timestamps.size() == 10 && now - ((Long) this.timestamps.get(0)).longValue() < 60000) {
                ALLog.i("locJumpStatisticsUtil", "jump frequently");
                UpTunnel.addCount(100702);
            }
        }
    }

    private JumpDetector() {
    }

    private void recordJump(AmapLocation location1, AmapLocation location2) {
        int type1 = providerType(location1);
        int type2 = providerType(location2);
        // Only pairs where both providers map to a nonzero type are counted. Shifting each type to
        // 0..5 and taking type1*6+type2 gives each ordered pair its own counter; for example, gps
        // (5) to new network (1) is 4*6+0, counter 100144.
        if (type1 != 0 && type2 != 0) {
            type1--;
            type2--;
            UpTunnel.addCount((((type1 * 6) + type2) + 100120));
            double distance = GeoDistance.distance(location1.getLongitude(), location1.getLatitude(), location2.getLongitude(), location2.getLatitude());
            // Over 50 km also requests a log upload; over 5 km up to 50 km only counts; shorter
            // jumps hit neither branch.
            if (distance > 50000.0d) {
                UpTunnel.addCount(100701);
                UpTunnel.uploadLogCmd();
            } else if (distance > 5000.0d) {
                UpTunnel.addCount(100700);
            }
            this.frequencyCounter.count();
        }
    }

    /**
     * Maps a fix to 6 for indoor, 5 for gps, or for network fixes 1, 3 or 4 by cache type. Null,
     * other providers and other cache types give 0, which recordJump and addTypeCount both ignore.
     */
    private int providerType(AmapLocation location) {
        if (location == null) {
            return 0;
        }
        String provider = location.getProvider();
        if ("indoor".equals(provider)) {
            return 6;
        }
        if ("gps".equals(provider)) {
            return 5;
        }
        if ("network".equals(provider)) {
            String cacheType = ((AmapLocationNetwork) location).getCacheType();
            if ("new".equals(cacheType)) {
                return 1;
            }
            if ("mem".equals(cacheType)) {
                return 3;
            }
            if ("file".equals(cacheType) || "wifioff".equals(cacheType)) {
                return 4;
            }
        } else {
            ALLog.w("locJumpStatisticsUtil", "unknow type " + provider);
        }
        return 0;
    }

    public static JumpDetector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new JumpDetector();
                }
            }
        }
        return instance;
    }

    private void addTypeCount(int type) {
        int metric;
        switch (type) {
            case 1:
                metric = 100200;
                break;
            case 2:
                metric = 100201;
                break;
            case 3:
                metric = 100202;
                break;
            case 4:
                metric = 100203;
                break;
            case 5:
                metric = 100204;
                break;
            case 6:
                metric = 100205;
                break;
            default:
                return;
        }
        UpTunnel.addCount(metric);
    }

    /**
     * True only for an out-and-back shape: both legs at least 1000 m and the turn at mid at most
     * 10 degrees. For example, a fix 2 km east followed by one back near the start gives an angle
     * near 0.
     */
    private boolean isValidTriple(AmapLocation first, AmapLocation mid, AmapLocation third) {
        if (GeoDistance.distance(first.getLongitude(), first.getLatitude(), mid.getLongitude(), mid.getLatitude()) < 1000.0d) {
            return false;
        }
        if (GeoDistance.distance(mid.getLongitude(), mid.getLatitude(), third.getLongitude(), third.getLatitude()) < 1000.0d) {
            return false;
        }
        if (BearingCalculator.angleBetween(first, mid, third) > 10.0d) {
            return false;
        }
        return true;
    }

    /**
     * Compares coordinates truncated at 1e-7 degree; 180 times 1e7 still fits an int. A null on
     * either side gives false.
     */
    private boolean isSameCoordinate(AmapLocation location1, AmapLocation location2) {
        return location1 != null && location2 != null && ((int) (location1.getLatitude() * 1.0E7d)) == ((int) (location2.getLatitude() * 1.0E7d)) && ((int) (location1.getLongitude() * 1.0E7d)) == ((int) (location2.getLongitude() * 1.0E7d));
    }

    private boolean isSpeedJump(AmapLocation location1, AmapLocation location2) {
        // Reads jumpTime, which addLocation may have moved forward while the position stood still.
        // Integer division turns gaps under 1000 ms into 0, which is rejected.
        long diffSec = (location2.getOptAttrLong("jumpTime", -1) - location1.getOptAttrLong("jumpTime", -1)) / 1000;
        // Only gaps of 1 to 15 s qualify; then meters*3.6/seconds must reach 1200 km/h. For
        // example, 5000 m in 10 s gives 1800 and counts as a jump.
        if (diffSec > 15 || diffSec <= 0) {
            return false;
        }
        // Speed in km/h
        if (GeoDistance.distance(location1.getLongitude(), location1.getLatitude(), location2.getLongitude(), location2.getLatitude()) * 3.6d / ((double) diffSec) < 1200.0d) {
            return false;
        }
        return true;
    }

    /**
     * synchronized guards lastLocation, pendingLocation and the frequency counter, which are
     * reached only from here; any exception is caught and logged.
     */
    public synchronized void addLocation(AmapLocation location) {
        try {
            if (location != null) {
                location.putOptAttr("jumpTime", location.getLocationUtcTime());
            }
            if (this.lastLocation == null) {
                this.lastLocation = location;
            } else {
                AmapLocation lastAccessLocation = this.pendingLocation != null ? this.pendingLocation : this.lastLocation;
                // A repeat of the newest kept position only advances that fix's jumpTime, so a
                // later speed check measures from when the device was last seen there.
                if (isSameCoordinate(lastAccessLocation, location)) {
                    lastAccessLocation.putOptAttr("jumpTime", location.getLocationUtcTime());
                } else if (this.pendingLocation == null || isValidTriple(this.lastLocation, this.pendingLocation, location)) {
                    // The triple was out-and-back: pending is counted as a spike, the return leg
                    // is recorded, and the new fix becomes lastLocation.
                    if (this.pendingLocation != null) {
                        addTypeCount(providerType(this.pendingLocation));
                        recordJump(this.pendingLocation, location);
                        this.lastLocation = location;
                        this.pendingLocation = null;
                    } else if (isSpeedJump(this.lastLocation, location)) {
                        this.pendingLocation = location;
                        recordJump(this.lastLocation, location);
                    } else {
                        this.lastLocation = location;
                    }
                } else {
                    // Not a spike: pending becomes the new base, and the new fix is tested against
                    // it for a fresh jump.
                    this.lastLocation = this.pendingLocation;
                    this.pendingLocation = null;
                    if (isSpeedJump(this.lastLocation, location)) {
                        this.pendingLocation = location;
                        recordJump(this.lastLocation, location);
                    } else {
                        this.lastLocation = location;
                    }
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
