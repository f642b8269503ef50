/*
 * Bridges the platform LocationManager's GNSS services to the SDK's own listener interfaces: fixes
 * from the gps and passive providers, satellite status, NMEA sentences, raw measurements with
 * their clock, and navigation messages. Each register method stores the SDK listener in a field
 * and then registers a platform callback that is built once, so registering again swaps the target
 * listener without creating new system callbacks. Those platform callbacks convert the system
 * objects into the SDK's bean types and pass them to whichever listener is currently stored, doing
 * nothing while that field is null. A single Handler on the work looper is created first in the
 * constructor. NMEA, navigation and plain measurement registrations use it, and vendor GNSS setup
 * is posted on it. Time alignment, per-fix recording, extras key reporting and full-tracking
 * measurements are switched by cloud values.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import com.amap.location.signal.impl.manu.GenericGnssManu;
import com.amap.location.signal.impl.manu.HuaweiGnss;
import com.amap.location.signal.impl.manu.VivoGnss;
import com.amap.location.signal.impl.manu.XiaomiGnss;
import com.amap.location.signal.impl.sysservice.LocationFlags;
import com.amap.location.signal.impl.sysservice.LocationManagerProxy;
import com.amap.location.signal.impl.sysservice.LooperHelper;
import com.amap.location.signal.impl.sysservice.PermissionChecker2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GnssManagerImpl implements IGnssManager {
    /**
     * Cloud value read once in the constructor. When empty, fixes are only logged, at most once
     * per 10 s. When it is "#", every fix is reported. Otherwise a fix is reported only when the
     * current scene, wrapped as #scene#, appears inside it; for example "#3#7#" matches scene 7
     * but not scene 37.
     */
    private String sysRecScene;
    /**
     * When true, toAmapLocation records the names of the fix's extras keys; the cloud value
     * locExtras must equal 1 to keep it on.
     */
    private boolean extrasKeysEnabled = true;
    /**
     * Current SDK targets for converted gps-provider fixes from the active request and from the
     * passive provider. The system listeners read these fields on every callback, so replacing
     * them redirects delivery without registering again.
     */
    private AmapLocationListener locationListener;
    private AmapLocationListener passiveListener;
    /**
     * Current targets for NMEA, measurement, satellite and navigation data. Each is assigned by
     * its register method and left in place by the matching unregister, so resetGnssRequest can
     * register again with the same listener.
     */
    private AmapNmeaListener nmeaListener;
    private AmapGnssMeasurementListener measurementListener;
    private AmapSatelliteStatusListener satelliteListener;
    private AmapGnssNavigationListener navigationListener;
    /**
     * Work-looper handler created first in the constructor. NMEA, navigation and non-full-tracking
     * measurement registrations pass it to the system, and vendor setup runnables are posted on
     * it.
     */
    private Handler handler;
    /**
     * Reused GpsStatus buffer; it is package-private so GpsStatusRelay can pass it back into
     * getGpsStatus and read it.
     */
    GpsStatus gpsStatus;
    private GpsStatus.NmeaListener gpsNmeaListener;
    private OnNmeaMessageListener nmeaMessageListener;
    private GnssStatus.Callback gnssStatusCallback;
    private GpsStatus.Listener gpsStatusListener;
    private GnssMeasurementsEvent.Callback measurementsCallback;
    /**
     * Becomes true once registerGnssMeasurementsCallback's system call returns, and false on
     * unregister; resetGnssRequest reads it to decide whether to restore measurements.
     */
    private boolean measurementsRegistered;
    private GnssNavigationMessage.Callback navigationCallback;
    /**
     * Allowed gap, in whole seconds, between the fix's elapsed-realtime stamp and the platform
     * clock. 0, the default unless the cloud sets timeAlign, disables the check, and -1 forces the
     * replacement on every fix.
     */
    private long timeAlignThreshold;

    /**
     * Single system listener for the gps provider. requestLocationUpdates and removeUpdates
     * therefore refer to the same object, and its identity can be reported.
     */
    private LocationListener gnssLocationListener = new LocationListener() {
        // Elapsed realtime of the last throttled log line; used only while sysRecScene is empty.
        private long lastLogTime = 0;
        // Reused for every fix and cleared with setLength(0) before each record is built.
        private StringBuilder logBuilder = new StringBuilder();

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            String provider = location.getProvider();
            // Only fixes whose provider is exactly "gps" go further; a null provider also stops
            // here.
            if (!"gps".equals(provider)) {
                return;
            }

            // Counts every gps fix, using a different counter id in the main process than in other
            // processes; a second count is added while drive navigation is active.
            UpTunnel.addCount(MessageCenter.isMainProcess() ? 102211 : 102206);

            if (MessageCenter.onDriveNavi()) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102311 : 102306);
            }

            AmapLocation amapLocation = null;
            // Conversion happens only when someone is listening. Otherwise amapLocation stays
            // null, and the record below then leaves out type, subtype and satellite count.
            if (locationListener != null) {
                amapLocation = toAmapLocation(location);
                locationListener.onLocationChanged(amapLocation);
                IcecreamHostUtils.sendSignal(1L, amapLocation);
            }

            if (TextUtils.isEmpty(sysRecScene)) {
               // Throttle on elapsed realtime: fixes arriving at t, t+4 s and t+11 s log the first
               // and the third, because 4000 ms is below 10000 and 11000 ms is not.
               if (SystemClock.elapsedRealtime() - lastLogTime >= 10 * 1000) {
                    // 每10s最多打印一次gps点
                    ALLog.i("sysgnssprd", "rec gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                    lastLogTime = SystemClock.elapsedRealtime();
                }
            } else if (sysRecScene.equals("#") || sysRecScene.contains("#" + MessageCenter.getScene() + "#")) {
                logBuilder.setLength(0);
                logBuilder.append(SystemClock.elapsedRealtime()).append("#"); // 当前启动事件
                logBuilder.append(System.currentTimeMillis()).append("#"); // 当前utc事件
                logBuilder.append(location.getTime()).append("#"); // gps时间
                // Coordinates are scaled by 1e6 and truncated toward zero by the int cast, so
                // 116.3974871 becomes 116397487.
                logBuilder.append((int) (location.getLongitude() * 1e6)).append("#"); // 经度
                logBuilder.append((int) (location.getLatitude() * 1e6)).append("#"); // 纬度
                logBuilder.append(location.getAccuracy()).append("#"); // 精度
                logBuilder.append(location.getSpeed()).append("#"); // 速度
                logBuilder.append(location.getBearing()).append("#"); // 方位角
                if (amapLocation != null) {
                    logBuilder.append(amapLocation.getType()).append("#");
                    logBuilder.append(amapLocation.getSubType()).append("#");
                    logBuilder.append(amapLocation.getOptAttr("satelliteCount")).append("#");
                }
                // Every field in the record ends with '#', including the last, and the text is
                // sent as bytes in the platform default charset.
                UpTunnel.reportEvent(110169, logBuilder.toString().getBytes());
            }
            // Reported for every gps fix, whatever the listener or scene setting.
            UpTunnel.reportEvent(110122, null, 20000);
        }

        // Status and provider changes go only to the current active listener; the extras Bundle is
        // dropped.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (locationListener != null) {
                locationListener.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (locationListener != null) {
                locationListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (locationListener != null) {
                locationListener.onProviderDisabled(provider);
            }
        }
    };

    /**
     * System listener for the passive provider. Like the active listener, it passes on only fixes
     * from the gps provider, which lets it see gps fixes requested elsewhere in the system.
     */
    private LocationListener passiveLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            String provider = location.getProvider();
            if (!"gps".equals(provider)) {
                return;
            }

            AmapLocation amapLocation = null;
            if (passiveListener != null) {
                amapLocation = toAmapLocation(location);
                if (amapLocation != null) {
                    passiveListener.onLocationChanged(amapLocation);
                }
            }
        }

        // Status and provider callbacks go only to passiveListener, behind the same null guard.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (passiveListener != null) {
                passiveListener.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderDisabled(provider);
            }
        }
    };

    /**
     * Requires fine or coarse location permission. The listener is stored before the system call,
     * so a failed request still leaves it as locationListener for later callbacks and for
     * resetGnssRequest. Min time and distance come from the listener, and the looper is unwrapped
     * from the SDK's AmapLooper. gnssRequested becomes true only when the system call returns
     * without throwing; any exception is logged and the method returns false.
     */
    @Override
    public boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        }
        locationListener = listener;

        try {
            LocationManagerProxy.getLocationManager().requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    listener.getMinTime(),
                    (float) listener.getMinDistance(),
                    gnssLocationListener,
                    LooperHelper.toLooper(LooperHelper.unwrap(handler))
            );
            // The report is made only after the system has accepted the request.
            UpTunnel.reportEvent(110143, ("system gps request:" + listener.getMinTime() + "," + listener.getMinDistance()).getBytes());
            gnssRequested = true;
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "system gps request error", e);
        }

        return false;
    }

    /**
     * Copies a platform Location into an AmapLocation tagged with the gps provider. Any Throwable
     * is logged, and the partly filled object is still returned. Optional values depend on the SDK
     * level and device brand checks below.
     */
    private AmapLocation toAmapLocation(Location location) {
        AmapLocation amapLocation = new AmapLocation(LocationManager.GPS_PROVIDER, 0, -999);

        try {
            amapLocation.setLatitude(location.getLatitude());
            amapLocation.setLongitude(location.getLongitude());
            amapLocation.setLocationUtcTime(location.getTime());
            // The tick time starts as the fix's own elapsed-realtime nanos; the alignment check
            // below may replace it.
            amapLocation.setLocationTickTime(location.getElapsedRealtimeNanos());

            // 时间不对齐
            long systemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Nanos are converted to milliseconds and the gap to whole seconds. Example: threshold
            // 5, platform clock 100000 ms and fix stamp 90000000000 ns give abs(100000 - 90000) /
            // 1000 = 10, which is at least 5, so the tick time becomes 100000000000 ns. With -1
            // the left side is never negative, so the check always passes.
            if ((timeAlignThreshold > 0 || timeAlignThreshold == -1)
                    && (Math.abs(systemTime - location.getElapsedRealtimeNanos() / 1000000) / 1000) >= timeAlignThreshold) {
                amapLocation.setLocationTickTime(systemTime * 1000000);
            }
            // The platform-clock arrival time in milliseconds is attached to every fix.
            amapLocation.putOptAttr("gnss_first_rec_time", systemTime);

            amapLocation.setAltitude(location.getAltitude());
            amapLocation.setAccuracy(location.getAccuracy());

            // On the two vendor brands checked, when their fix is enabled, the accuracy just
            // copied is overwritten by a value from the vendor helper; the second helper reads it
            // from the fix's extras.
            if (ManuUtil.isXiamo() && XiaomiGnss.isAccuracyFixEnabled()) {
                amapLocation.setAccuracy(XiaomiGnss.getAccuracy());
            }
            if (ManuUtil.isVivo() && VivoGnss.isAccuracyFixEnabled()) {
                amapLocation.setAccuracy(VivoGnss.getAccuracy(location.getExtras()));
            }

            amapLocation.setBearing(location.getBearing());
            amapLocation.setSpeed(location.getSpeed());
            // Bearing, speed and vertical accuracies exist from API 26 (O); on older versions they
            // keep the AmapLocation defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                amapLocation.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                amapLocation.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                amapLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            Bundle extras = location.getExtras();
            if (extras != null) {
                try {
                    // The satellites extra defaults to 0 and is stored as a byte under
                    // satelliteCount, which the scene record in onLocationChanged reads back.
                    amapLocation.putOptAttr("satelliteCount", (byte) extras.getInt("satellites", 0));

                    if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                        // A missing SourceType reads as -1, which has both low bits set and so
                        // changes nothing. Value 128 sets subtype 768. Otherwise, bit 2 set with
                        // bit 1 clear sets 770: 2 or 6 give 770, while 3 leaves the subtype
                        // unchanged.
                        int sourceType = extras.getInt("SourceType", -1);
                        if (sourceType == 128) {
                            amapLocation.setSubType(768);
                        } else if ((sourceType & 2) == 2 && (sourceType & 1) != 1) {
                            amapLocation.setSubType(770);
                        }
                    }

                    // Each key becomes "oe_<key>#", so keys satellites and SourceType give
                    // "oe_satellites#oe_SourceType#". The result is cut to its first 1000
                    // characters and skipped when the Bundle has no keys.
                    if (extrasKeysEnabled) {
                        StringBuilder builder = new StringBuilder();
                        for (String key : extras.keySet()) {
                            builder.append("oe_").append(key);
                            builder.append("#");
                        }
                        String results = builder.toString();
                        if (!TextUtils.isEmpty(results)) {
                            if (results.length() > 1000) {
                                results = results.substring(0, 1000);
                            }
                            amapLocation.putOptAttr("extrasKeys", results);
                        }
                    }

                } catch (Exception ignored) {
                    // A failure while reading extras is contained here, so the diagnosis type
                    // below is still set.
                    ALLog.w("sysgnssprd", "", ignored);
                }
            }

            // The diagnosis type is 1 when LocationFlags marks the Location, and 0 otherwise.
            amapLocation.setDiagnosisType(LocationFlags.isFlagged(location) ? 1 : 0);

        } catch (Throwable e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return amapLocation;
    }

    /**
     * Identity hash of the single gps system listener, which lets callers identify the listener
     * this manager registered.
     */
    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return System.identityHashCode(gnssLocationListener);
    }

    @Override
    public String getGnssUpdatesSystemListenerId() {
        // The hash is appended in decimal, unlike Object.toString's hex, giving the form
        // ClassName@12345678.
        return gnssLocationListener.getClass().getName() + "@" + System.identityHashCode(gnssLocationListener);
    }

    /**
     * Any exception from the provider query is logged and reported as disabled.
     */
    @Override
    public boolean isGnssEnable() {
        try {
            return LocationManagerProxy.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    /**
     * Same rule as isGnssEnable, applied to the network provider.
     */
    @Override
    public boolean isNetworkLocationBySystemEnable() {
        try {
            return LocationManagerProxy.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    /**
     * True from a successful requestGnssUpdates until a successful removeGnssUpdates.
     */
    @Override
    public boolean isOnGnssRequest() {
        return gnssRequested;
    }

    /**
     * Removes the single gps system listener whatever listener is passed; the argument only
     * supplies min time and distance for the report. gnssRequested is cleared only after both
     * calls succeed, and locationListener keeps its value.
     */
    @Override
    public boolean removeGnssUpdates(AmapLocationListener listener) {
        try {
            LocationManagerProxy.getLocationManager().removeUpdates(gnssLocationListener);
            UpTunnel.reportEvent(110143, ("system gps remove:" + listener.getMinTime() + "," + listener.getMinDistance()).getBytes());
            gnssRequested = false;
            return true;

        } catch (Exception e) {
            ALLog.w("sysgnssprd", "system gps remove error", e);
        }
        return false;
    }

    /**
     * The order matters: the measurement flag is read before unregisterGnssMeasurementsCallback
     * clears it, otherwise measurements would never be restored. Both are requested again on the
     * work looper, not on the looper given originally. A null locationListener skips the gps
     * request, and the measurement callback is restored only if it was registered before.
     */
    @Override
    public void resetGnssRequest() {
        removeGnssUpdates(locationListener);
        boolean wasMeasurementsRegistered = measurementsRegistered;
        unregisterGnssMeasurementsCallback(measurementListener);
        if (locationListener != null) {
            requestGnssUpdates(locationListener, AmapContext.getWorkLooper());
        }
        // 仅恢复此前已注册的测量值回调
        if (wasMeasurementsRegistered && measurementListener != null) {
            registerGnssMeasurementsCallback(measurementListener, AmapContext.getWorkLooper());
        }
    }

    /**
     * Same permission rule as the active request. passiveListener is stored first, and the passive
     * system listener is registered with the listener's min time and distance. No request flag is
     * kept for the passive path.
     */
    @Override
    public boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        }

        passiveListener = listener;

        try {
            LocationManagerProxy.getLocationManager().requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    listener.getMinTime(),
                    (float) listener.getMinDistance(),
                    passiveLocationListener,
                    LooperHelper.toLooper(LooperHelper.unwrap(handler))
            );
            // Passive start and stop are reported under one event id, with payloads "1" and "2".
            UpTunnel.reportEvent(110144, "1".getBytes());
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }

        return false;
    }

    /**
     * Removes the passive system listener whatever the argument is.
     */
    @Override
    public boolean removePassiveUpdates(AmapLocationListener listener) {
        try {
            LocationManagerProxy.getLocationManager().removeUpdates(passiveLocationListener);
            UpTunnel.reportEvent(110144, "2".getBytes());
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return false;
    }

    /**
     * Needs fine location only. The given handler is ignored: the callback is registered on a new
     * Handler over the work looper, and the system call's boolean is returned.
     */
    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }

        satelliteListener = listener;

        try {
            if (gnssStatusCallback != null) {
                return LocationManagerProxy.getLocationManager().registerGnssStatusCallback(gnssStatusCallback,
                        new Handler(LooperHelper.toLooper(LooperHelper.unwrap(AmapContext.getWorkLooper()))));
            }

        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }

        return false;
    }

    /**
     * Returns true even when the system call throws; satelliteListener keeps its value.
     */
    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        try {
            if (gnssStatusCallback != null) {
                LocationManagerProxy.getLocationManager().unregisterGnssStatusCallback(gnssStatusCallback);
            }

        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }

        return true;
    }

    /**
     * Needs fine location only. The NMEA listener is registered on this.handler rather than on the
     * given looper, and the system result is returned.
     */
    @Override
    public boolean addNmeaListener(AmapNmeaListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        }

        nmeaListener = listener;

        if (nmeaMessageListener != null) {
            try {
                return LocationManagerProxy.getLocationManager().addNmeaListener(nmeaMessageListener, this.handler);

            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return false;
    }

    /**
     * Always returns true; failures are only logged.
     */
    @Override
    public boolean removeNmeaListener(AmapNmeaListener listener) {
        if (nmeaMessageListener != null) {
            try {
                LocationManagerProxy.getLocationManager().removeNmeaListener(nmeaMessageListener);

            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * No NMEA history is kept here, so this returns an empty array whatever maxAge is.
     */
    @Override
    public String[] getGGA(long maxAge) {
        return new String[0];
    }

    /**
     * Needs fine location and an API level above N. From API 31, when the cloud key
     * gnss_full_tracking is true, registration goes through a full-tracking GnssMeasurementRequest
     * on the shared executor; otherwise the plain form on this.handler is used.
     * measurementsRegistered ends up true whenever the system call returns, whatever boolean it
     * gives, so resetGnssRequest will register again.
     */
    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }
        measurementListener = listener;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && measurementsCallback != null) {
            try {
                String alog;
                boolean result;
                if (Build.VERSION.SDK_INT >= 31 && AmapCloudManager.getInstance().getCloud("gnss_full_tracking", false)) {
                    GnssMeasurementRequest.Builder builder = new GnssMeasurementRequest.Builder().setFullTracking(true);
                    result = LocationManagerProxy.getLocationManager().registerGnssMeasurementsCallback(
                            builder.build(),
                            LooperHelper.getExecutor(),
                            measurementsCallback
                    );
                    measurementsRegistered = true;
                    alog = "request rgm full";

                } else {
                    measurementsRegistered = true;
                    result = LocationManagerProxy.getLocationManager().registerGnssMeasurementsCallback(measurementsCallback, this.handler);
                    alog = "request rgm";
                }
                ALLog.i("sysgnssprd", alog);
                return result;

            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return false;
    }

    /**
     * Clears measurementsRegistered first, even on SDK levels where nothing is unregistered, and
     * always returns true.
     */
    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        measurementsRegistered = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && measurementsCallback != null) {
            try {
                LocationManagerProxy.getLocationManager().unregisterGnssMeasurementsCallback(measurementsCallback);
                ALLog.i("sysgnssprd", "remove rgm");
            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Needs fine location and an API level above N. It registers on this.handler, ignoring the
     * given looper, and returns the system result.
     */
    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper handler) {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }
        navigationListener = listener;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && navigationCallback != null) {
            try {
                return LocationManagerProxy.getLocationManager().registerGnssNavigationMessageCallback(navigationCallback, this.handler);

            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return false;
    }

    /**
     * Always returns true; navigationListener keeps its value.
     */
    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && navigationCallback != null) {
            try {
                LocationManagerProxy.getLocationManager().unregisterGnssNavigationMessageCallback(navigationCallback);
            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return true;
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return null;
    }

    @Override
    public Object[] getAmapMeasurements() {
        return null;
    }

    @Override
    public void setFilterGps(boolean filter) {
        filterGps = filter;
        ALLog.d("sysgnssprd", "filter gps:" + filterGps);
    }

    @Override
    public int getCn0Count(int i, int i1) {
        return 0;
    }

    /**
     * Applies vendor GNSS setup again, asynchronously on the work handler. Only the first matching
     * branch runs, in the order shown, with the generic device match last; nothing runs when none
     * matches.
     */
    @Override
    public void onListenChanged() {
        if (ManuUtil.isXiamo() && XiaomiGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiGnss.apply();
                }
            });

        } else if (ManuUtil.isVivo() && VivoGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VivoGnss.apply();
                }
            });

        } else if (ManuUtil.isHuawei() && HuaweiGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiGnss.apply();
                }
            });

        } else if (GenericGnssManu.isDeviceMatched() && GenericGnssManu.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GenericGnssManu.apply();
                }
            });
        }
    }

    /**
     * Builds the handler first, because the vendor posts and later registrations use it. The
     * platform callbacks are then created once, so each register and unregister pair refers to the
     * same object. Cloud values for time alignment, scene recording and extras keys are read only
     * here; timeAlign falls back to the field's current value, 0.
     */
    public GnssManagerImpl() {
        handler = new Handler(LooperHelper.toLooper(LooperHelper.unwrap(AmapContext.getWorkLooper())));

        if (ManuUtil.isXiamo() && XiaomiGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiGnss.apply();
                }
            });

        } else if (ManuUtil.isVivo() && VivoGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VivoGnss.apply();
                }
            });

        } else if (ManuUtil.isHuawei() && HuaweiGnss.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiGnss.apply();
                }
            });


        } else if (GenericGnssManu.isDeviceMatched() && GenericGnssManu.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GenericGnssManu.apply();
                }
            });
        }

        // Started, stopped and first-fix events go straight to satelliteListener; each satellite
        // update is converted by handleGnssStatus.
        gnssStatusCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                notifyStarted();
            }

            @Override
            public void onStopped() {
                notifyStopped();
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                notifyFirstFix(ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                handleGnssStatus(status);
            }
        };

        // NMEA sentences are passed on with the arguments reordered to notifyNmea's (timestamp,
        // message) form.
        nmeaMessageListener = new OnNmeaMessageListener() {
            @Override
            public void onNmeaMessage(String message, long timestamp) {
                notifyNmea(timestamp, message);
            }
        };

        // Measurements are converted only when both the event and a listener exist. The clock
        // converter returns an object even for a null clock, and the same list and clock are then
        // also sent through IcecreamHostUtils.
        measurementsCallback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                if (event != null && measurementListener != null) {
                    ArrayList<AmapGnssMeasurement> measurementArrayList = convertMeasurements(event.getMeasurements());
                    AmapGnssClock clock = convertClock(event.getClock());
                    measurementListener.onGnssMeasurementsReceived(measurementArrayList, clock);
                    IcecreamHostUtils.sendSignal(8L, clock, measurementArrayList);
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (measurementListener != null) {
                    measurementListener.onStatusChanged(status);
                }
            }
        };

        // Navigation messages are converted and passed on only while navigationListener is set;
        // status changes pass through unchanged.
        navigationCallback = new GnssNavigationMessage.Callback() {
            @Override
            public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
                if (event == null) {
                    return;
                }

                if (navigationListener != null) {
                    navigationListener.onGnssNavigationMessageReceived(convertNavigation(event));
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (navigationListener != null) {
                    navigationListener.onStatusChanged(status);
                }
            }
        };

        timeAlignThreshold = AmapCloudManager.getInstance().getCloud("timeAlign", timeAlignThreshold);
        sysRecScene = AmapCloudManager.getInstance().getCloud("sysrecscene", "");
        extrasKeysEnabled = AmapCloudManager.getInstance().getCloud("locExtras", 1) == 1;
    }

    /**
     * Set by a successful gps request and cleared by a successful removal; read by
     * isOnGnssRequest.
     */
    private boolean gnssRequested = false;
    /**
     * Called from both the GnssStatus callback and GpsStatusRelay, so both status APIs reach the
     * same listener.
     */
    void notifyStarted() {
        if (satelliteListener != null) {
            satelliteListener.onStarted();
        }
    }

    /**
     * Turns a GnssStatus into AmapSatellite beans plus two summary values: the number of
     * satellites used in the fix, and the mean C/N0 over satellites whose C/N0 is above 0. C/N0
     * values of 30, 0 and 40 give count 2, sum 70 and mean 35. An update with no satellites sends
     * nothing, and an exception is logged and drops the update.
     */
    private void handleGnssStatus(GnssStatus status) {
        if (status == null) {
            return;
        }
        try {
            int satelliteCount = status.getSatelliteCount();
            if (satelliteCount == 0) {
                return;
            }

            ArrayList<AmapSatellite> satellites = new ArrayList<>();
            float sum = 0f;
            int count = 0;
            int used = 0;

            for (int index = 0; index < satelliteCount; index++) {
                float carrierFrequencyHz = 0;
                boolean hasCarrierFrequencyHz = false;
                // Carrier frequency needs API 26; before that it is passed as absent with value 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasCarrierFrequencyHz = status.hasCarrierFrequencyHz(index);
                    carrierFrequencyHz = status.getCarrierFrequencyHz(index);
                }

                AmapSatellite satellite = new AmapSatellite(
                        status.getConstellationType(index),
                        status.getSvid(index),
                        status.getCn0DbHz(index),
                        status.usedInFix(index),
                        status.getElevationDegrees(index),
                        status.getAzimuthDegrees(index),
                        status.hasEphemerisData(index),
                        status.hasAlmanacData(index),
                        hasCarrierFrequencyHz,
                        carrierFrequencyHz);

                satellites.add(satellite);

                if (status.usedInFix(index)) {
                    used++;
                }

                if (status.getCn0DbHz(index) > 0.0f) {
                    count++;
                    sum += status.getCn0DbHz(index);
                }
            }

            // Stays 0 when no satellite has a positive C/N0, which avoids dividing by zero.
            float received = 0.0f;
            if (count != 0) {
                received = sum / (float) count;
            }

            notifySatellites(used, received, satellites);

        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
    }

    /**
     * Delivers to satelliteListener and sends the same values through IcecreamHostUtils, but only
     * while a listener is set.
     */
    private void notifySatellites(int used, float received, List<AmapSatellite> satellites) {
        if (satelliteListener != null) {
            satelliteListener.onSatelliteChanged(used, received, satellites);
            IcecreamHostUtils.sendSignal(16L, used, received, satellites);
        }
    }

    /**
     * Copies each GnssMeasurement into an AmapGnssMeasurement. An optional value is copied only
     * when its has-check passes and it is not NaN or Long.MIN_VALUE, and each such copy also sets
     * that value's flag bit on the bean. Several plain values are skipped when they equal
     * Double.MIN_VALUE, leaving the bean's default. A null collection gives an empty list, and a
     * Throwable mid-loop returns the entries converted so far.
     */
    private ArrayList<AmapGnssMeasurement> convertMeasurements(Collection<GnssMeasurement> measurements) {
        ArrayList<AmapGnssMeasurement> amapMeasurements = new ArrayList<>();
        if (measurements != null) {

            try {
                for (GnssMeasurement m : measurements) {
                    AmapGnssMeasurement ag = new AmapGnssMeasurement();
                    ag.describeContents = m.describeContents();
                    if (m.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
                        ag.accumulatedDeltaRangeMeters = m.getAccumulatedDeltaRangeMeters();
                    }
                    ag.accumulatedDeltaRangeState = m.getAccumulatedDeltaRangeState();
                    if (m.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
                        ag.accumulatedDeltaRangeUncertaintyMeters = m.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    // The AGC level needs API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && m.hasAutomaticGainControlLevelDb() && !Double.isNaN(m.getAutomaticGainControlLevelDb())) {
                        ag.setFlag(8192);
                        ag.automaticGainControlLevelDb = m.getAutomaticGainControlLevelDb();
                    }

                    if (m.hasCarrierFrequencyHz() && !Float.isNaN(m.getCarrierFrequencyHz())) {
                        ag.setFlag(512);
                        ag.carrierFrequencyHz = m.getCarrierFrequencyHz();
                    }

                    if (m.hasCarrierCycles() && m.getCarrierCycles() != Long.MIN_VALUE) {
                        ag.setFlag(1024);
                        ag.carrierCycles = m.getCarrierCycles();
                    }
                    if (m.hasCarrierPhase() && !Double.isNaN(m.getCarrierPhase())) {
                        ag.setFlag(2048);
                        ag.carrierPhase = m.getCarrierPhase();
                    }
                    if (m.hasCarrierPhaseUncertainty() && !Double.isNaN(m.getCarrierPhaseUncertainty())) {
                        ag.setFlag(4096);
                        ag.carrierPhaseUncertainty = m.getCarrierPhaseUncertainty();
                    }

                    if (m.getCn0DbHz() != Double.MIN_VALUE) {
                        ag.cn0DbHz = m.getCn0DbHz();
                    }

                    // The code type needs API 29; the string UNKNOWN is stored as "0".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && m.hasCodeType()) {
                        ag.setFlag(16384);
                        ag.codeType = "UNKNOWN".equals(m.getCodeType()) ? "0" : m.getCodeType();
                    }

                    ag.constellationType = m.getConstellationType();
                    ag.multipathIndicator = m.getMultipathIndicator();

                    if (m.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
                        ag.pseudorangeRateMetersPerSecond = m.getPseudorangeRateMetersPerSecond();
                    }
                    if (m.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
                        ag.pseudorangeRateUncertaintyMetersPerSecond = m.getPseudorangeRateUncertaintyMetersPerSecond();
                    }
                    ag.receivedSvTimeNanos = m.getReceivedSvTimeNanos();
                    ag.receivedSvTimeUncertaintyNanos = m.getReceivedSvTimeUncertaintyNanos();
                    if (m.hasSnrInDb() && !Double.isNaN(m.getSnrInDb())) {
                        ag.setFlag(1);
                        ag.snrInDb = m.getSnrInDb();
                    }
                    ag.state = m.getState();
                    ag.svid = m.getSvid();
                    ag.timeOffsetNanos = m.getTimeOffsetNanos();

                    amapMeasurements.add(ag);
                }
            } catch (Throwable e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }

        return amapMeasurements;
    }

    /**
     * Follows the same rule for the clock: each optional value is copied with its flag bit only
     * when it is present and not NaN or MIN_VALUE, and the elapsed-realtime fields need API 29. A
     * null clock or a failure still returns a bean, either empty or partly filled.
     */
    private AmapGnssClock convertClock(GnssClock gnssClock) {
        AmapGnssClock amapGnssClock = new AmapGnssClock();
        try {
            if (gnssClock != null) {
                amapGnssClock.describeContents = gnssClock.describeContents();
                if (gnssClock.hasBiasNanos() && !Double.isNaN(gnssClock.getBiasNanos())) {
                    amapGnssClock.setFlag(8);
                    amapGnssClock.biasNanos = gnssClock.getBiasNanos();
                }

                if (gnssClock.hasBiasUncertaintyNanos() && !Double.isNaN(gnssClock.getBiasUncertaintyNanos())) {
                    amapGnssClock.setFlag(16);
                    amapGnssClock.biasUncertaintyNanos = gnssClock.getBiasUncertaintyNanos();
                }

                if (gnssClock.hasDriftNanosPerSecond() && !Double.isNaN(gnssClock.getDriftNanosPerSecond())) {
                    amapGnssClock.setFlag(32);
                    amapGnssClock.driftNanosPerSecond = gnssClock.getDriftNanosPerSecond();
                }

                if (gnssClock.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(gnssClock.getDriftUncertaintyNanosPerSecond())) {
                    amapGnssClock.setFlag(64);
                    amapGnssClock.driftUncertaintyNanosPerSecond = gnssClock.getDriftUncertaintyNanosPerSecond();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && gnssClock.hasElapsedRealtimeUncertaintyNanos()
                        && !Double.isNaN(gnssClock.getElapsedRealtimeUncertaintyNanos())) {
                    amapGnssClock.setFlag(256);
                    amapGnssClock.elapsedRealtimeUncertaintyNanos = gnssClock.getElapsedRealtimeUncertaintyNanos();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && gnssClock.hasElapsedRealtimeNanos()) {
                    amapGnssClock.setFlag(128);
                    amapGnssClock.elapsedRealtimeNanos = gnssClock.getElapsedRealtimeNanos();
                }

                if (gnssClock.hasFullBiasNanos() && gnssClock.getFullBiasNanos() != Long.MIN_VALUE) {
                    amapGnssClock.setFlag(4);
                    amapGnssClock.fullBiasNanos = gnssClock.getFullBiasNanos();
                }
                // The discontinuity count, like timeNanos below, is copied with no presence check.
                amapGnssClock.hardwareClockDiscontinuityCount = gnssClock.getHardwareClockDiscontinuityCount();
                if (gnssClock.hasLeapSecond() && gnssClock.getLeapSecond() != Integer.MIN_VALUE) {
                    amapGnssClock.setFlag(1);
                    amapGnssClock.leapSecond = gnssClock.getLeapSecond();
                }
                amapGnssClock.timeNanos = gnssClock.getTimeNanos();
                if (gnssClock.hasTimeUncertaintyNanos() && !Double.isNaN(gnssClock.getTimeUncertaintyNanos())) {
                    amapGnssClock.setFlag(2);
                    amapGnssClock.timeUncertaintyNanos = gnssClock.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return amapGnssClock;
    }

    /**
     * Copies the navigation message fields into a new bean; null input or a failure returns the
     * bean as far as it was filled.
     */
    private AmapGnssNavigation convertNavigation(GnssNavigationMessage navigationMessage) {
        AmapGnssNavigation amapNavigation = new AmapGnssNavigation();
        if (navigationMessage != null) {
            try {
                amapNavigation.data = navigationMessage.getData();
                amapNavigation.messageId = navigationMessage.getMessageId();
                amapNavigation.status = navigationMessage.getStatus();
                amapNavigation.submessageId = navigationMessage.getSubmessageId();
                amapNavigation.svid = navigationMessage.getSvid();
                amapNavigation.type = navigationMessage.getType();
            } catch (Throwable e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }
        return amapNavigation;
    }

    /**
     * Reached from both the GnssStatus callback and GpsStatusRelay.
     */
    void notifyStopped() {
        if (satelliteListener != null) {
            satelliteListener.onStopped();
        }
    }

    /**
     * The first-fix time in milliseconds is passed through unchanged.
     */
    void notifyFirstFix(int ttffMillis) {
        if (satelliteListener != null) {
            satelliteListener.onFirstFix(ttffMillis);
        }
    }

    /**
     * Legacy path from GpsStatusRelay, giving the same summary as handleGnssStatus with these
     * differences. Each satellite gets constellation 0 and no carrier frequency, null entries are
     * skipped, and SNR is used in place of C/N0 for the mean. An empty iterable still notifies,
     * with zero used, a mean of 0 and an empty list.
     */
    void notifyGpsSatellites(Iterable<GpsSatellite> iterable) {
        if (iterable == null) {
            return;
        } else {

            try {
                int used = 0;
                float sum = 0;
                int count = 0;
                ArrayList<AmapSatellite> satellites = new ArrayList<>();

                for (GpsSatellite satellite : iterable) {
                    if (satellite == null) {
                        continue;
                    }

                    satellites.add(new AmapSatellite(0, satellite.getPrn(), satellite.getSnr(), satellite.usedInFix(),
                            satellite.getElevation(), satellite.getAzimuth(), satellite.hasEphemeris(), satellite.hasAlmanac(), false, 0.0F));

                    if (satellite.usedInFix()) {
                        used++;
                    }

                    if (satellite.getSnr() > 0.0F) {
                        count++;
                        sum += satellite.getSnr();
                    }
                }

                float received = 0.0F;
                if (count != 0) {
                    received = sum / (float) count;
                }

                notifySatellites(used, received, satellites);
            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }

        }
    }

    /**
     * Shared by the OnNmeaMessageListener and NmeaRelay; does nothing without a listener.
     */
    void notifyNmea(long timestamp, String nmeaString) {
        if (nmeaListener != null) {
            nmeaListener.onNmeaReceived(timestamp, nmeaString);
        }
    }

    private boolean filterGps;
}
