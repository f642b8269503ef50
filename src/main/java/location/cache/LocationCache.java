/*
 * Keeps one shared, newest-first list of network location fixes plus the latest GPS fix. add
 * copies qualifying network fixes and passes them to tryAdd. tryAdd drops a fix whose coordinates
 * match the last accepted one, or that comes less than 4000 ms after the last accepted add.
 * Otherwise it inserts the fix at index 0 and trims the list to maxSize. takeFirst drains entries
 * from the head, and takeGpsFix hands out the held GPS fix once if it is fresh, slow and accurate
 * enough.
 */
package location.cache;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.ArrayList;
import java.util.List;

public class LocationCache extends ArrayList<AmapLocation> {

    private static final int MAX_SIZE = 5;
    private static final int MAX_LIMIT = 100;
    private static final String CACHE_NAME = "RecentLocCache";
    private int maxSize = MAX_SIZE;

    private static LocationCache instance;
    private AmapLocation lastLocation = null;
    private AmapLocation gpsLocation;
    private static final int MIN_INTERVAL_MS = 4000;
    /**
     * Starts at construction time, so adds within 4000 ms of getInstance first creating the cache
     * are rejected.
     */
    private long lastAddTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();

    private LocationCache() {
        super(MAX_SIZE);
    }

    /**
     * Compares coordinates truncated to whole units of 1e-7 degree as ints. For example,
     * 39.90876549 becomes 399087654, and 180 degrees gives 1800000000, which is still inside int
     * range. Returns false when either fix is null.
     */
    private boolean isSameLocation(AmapLocation location) {
        if (lastLocation != null && location != null) {
            int oldLat = (int) (lastLocation.getLatitude() * 1e7);
            int oldLon = (int) (lastLocation.getLongitude() * 1e7);
            int newLat = (int) (location.getLatitude() * 1e7);
            int newLon = (int) (location.getLongitude() * 1e7);

            return oldLat == newLat && oldLon == newLon;
        }
        return false;
    }

    private boolean tryAdd(AmapLocation amapLocation) {
        boolean shouldAccept = shouldAccept(amapLocation);
        if (!shouldAccept) {
            return false;
        }
        // Inserting at index 0 keeps the list newest-first, so trimTo cuts the oldest entries from
        // the tail.
        super.add(0, amapLocation);
        trimTo(maxSize);
        lastLocation = amapLocation;
        return true;
    }

    private synchronized void trimTo(int size) {
        if (size < 0) {
            return;
        }
        int currentSize = this.size();
        if (currentSize <= size) {
            return;
        }
        // Walks from the end so removals don't shift indexes still to be visited; for example, 7
        // entries with size 5 removes index 6 and then index 5.
        for (int i = currentSize - 1; i >= 0; i--) {
            if (i > size - 1) {
                remove(i);
            }
        }
    }

    private boolean shouldAccept(AmapLocation amapLocation) {
        // The duplicate check runs before the time check, so a repeated position neither enters
        // the list nor resets lastAddTime.
        if (isSameLocation(amapLocation)) {
            return false;
        }
        final long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        if (now - lastAddTime < MIN_INTERVAL_MS) {
            return false;
        }
        // Updated only when a fix is accepted, so rejected fixes don't push back the 4000 ms
        // window.
        lastAddTime = now;
        return true;
    }

    public static synchronized LocationCache getInstance() {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    /**
     * Removes and returns up to count entries from the head, newest first; a count of zero or less
     * returns an empty list and leaves the cache unchanged.
     */
    public synchronized List<AmapLocation> takeFirst(int count) {
        List<AmapLocation> result = new ArrayList<>();
        int idx = 0;
        while (size() > 0) {
            AmapLocation item = get(0);
            if (idx >= count) {
                break;
            }
            result.add(item);
            idx++;
            remove(item);
        }
        return result;
    }

    // Only network fixes of type 4 are cached; GPS fixes are kept aside for takeGpsFix().
    @Override
    public synchronized boolean add(AmapLocation amapLocation) {
        if (amapLocation instanceof AmapLocationNetwork) {
            int locType = ((AmapLocationNetwork) amapLocation).getLocType();
            if (locType == 4) {
                // Only provider, time, coordinates and accuracy are carried into a new network fix
                // marked with retype "1"; other fields of the input are not cached.
                AmapLocationNetwork fixLoc = new AmapLocationNetwork();
                fixLoc.setProvider(amapLocation.getProvider());
                fixLoc.setLocationUtcTime(amapLocation.getLocationUtcTime());
                fixLoc.setLongitude(amapLocation.getLongitude());
                fixLoc.setLatitude(amapLocation.getLatitude());
                fixLoc.setAccuracy(amapLocation.getAccuracy());
                fixLoc.setRetype("1");
                return tryAdd(fixLoc);
            }
        } else if (amapLocation != null && "gps".equals(amapLocation.getProvider())) {
            // Only the latest GPS fix is held and it replaces any earlier one; the method still
            // returns false because nothing joins the list.
            this.gpsLocation = amapLocation;
        }
        return false;
    }

    /**
     * Returns null unless the held fix passes isLocationCorrect, is at most 3000 ms old, is no
     * faster than 50 km/h and has accuracy of at most 20. For example, 14 m/s is 50.4 km/h and is
     * refused. A returned fix is cleared, so each one is handed out at most once, while a refused
     * fix stays held.
     */
    public synchronized AmapLocation takeGpsFix() {
        if (!AmapLocation.isLocationCorrect(this.gpsLocation)) {
            return null;
        } else {
            long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            long fixTime = this.gpsLocation.getLocationUtcTime();
            if (now - fixTime > 3000L) {
                return null;
            } else {
                float speedMs = this.gpsLocation.getSpeed();
                float speedKmh = speedMs * 3.6F;
                if (speedKmh > 50.0F) {
                    return null;
                } else if (this.gpsLocation.getAccuracy() > 20.0F) {
                    return null;
                } else {
                    AmapLocation copy = new AmapLocation(this.gpsLocation);
                    this.gpsLocation = null;
                    return copy;
                }
            }
        }
    }


    /**
     * Negative sizes are ignored, while zero is accepted and empties the list. Shrinking trims the
     * oldest entries at once.
     */
    public synchronized void setMaxSize(int maxSize) {
        if (maxSize < 0) {
            return;
        }
        if (maxSize != this.maxSize) {
            this.maxSize = maxSize;
            trimTo(maxSize);
        }
    }
}
