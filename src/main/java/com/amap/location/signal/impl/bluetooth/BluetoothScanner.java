/*
 * Collects nearby Bluetooth devices in two separate ways and hands them to listeners. Classic
 * discovery is started and stopped through startScan/stopScan with type 1: a broadcast receiver
 * posts each found device to a work-looper handler, which fills the shared devices map, and
 * stopping the scan delivers that map to the single listener. LE scanning is started through
 * requestIBeaconUpdate. The inner IBeaconScanner receives each advertisement, caches raw results
 * per address on its own HandlerThread, and rebuilds averaged iBeacon records on demand. Several
 * methods use bluetoothAdapter, which is assigned only by isBluetoothOn, so they call
 * checkBluetoothReady first.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.location.signal.impl.util.BeaconParser;
import com.amap.location.signal.impl.sysservice.LocationManagerProxy;
import com.amap.location.signal.impl.util.LocationPermissionChecker2;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothBLE;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.util.MacUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class BluetoothScanner implements IBluetoothManager {

    /**
     * Runs on the shared work looper; every ACTION_FOUND intent is handled here, off the
     * receiver's thread.
     */
    private AmapHandler handler;
    /**
     * Only classic-discovery results reach this listener, and only when stopScan(1) ends a
     * discovery.
     */
    private AmapBluetoothListener listener;
    private AmapIBeaconListener iBeaconListener;
    /**
     * Tracks whether discoveryReceiver is registered, so registerDiscoveryReceiver never registers
     * it twice or unregisters it when it is not registered.
     */
    private boolean receiverRegistered = false;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    /**
     * Set after an LE scan starts and cleared after it stops; startScan(1) refuses classic
     * discovery while it is true.
     */
    private boolean leScanning;
    private boolean discovering;

    //iBeacon结果的聚合方式，mix为取最近数据，否则按时间窗口取平均
    private String bleMode = "mix";

    /**
     * Classic devices from the current discovery round, keyed by the MAC as a long, so repeated
     * sightings update one entry; cleared at each discovery start.
     */
    private Map<Long, AmapBluetooth> devices = new ConcurrentHashMap<>();
    /**
     * Snapshot of bonded devices taken at each startScan(1); fillBluetooth compares each
     * discovered MAC against it to set the bonded flag.
     */
    private List<AmapBluetooth> bondedDevices = new CopyOnWriteArrayList<>();

    private IntentFilter intentFilter = new IntentFilter();
    /**
     * One callback instance is used for every LE start, stop and restart, so stopScan can match
     * the scan it started.
     */
    private IBeaconScanner iBeaconCallback = new IBeaconScanner();
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleDiscoveryIntent(intent);
        }
    };

    public BluetoothScanner() {
        JSONObject config = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        // Any value other than "mix", including one missing from the cloud config only when the
        // default is replaced, switches getIBeaconNow to the time-window average.
        bleMode = config.optString("ble_str", "mix");
        // The receiver acts only on ACTION_FOUND; the started and finished actions are registered
        // but ignored in handleDiscoveryIntent.
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext
                .getWorkLooper(), null);
    }

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener,
            AmapLooper looper) {
        // Replaces any earlier listener; the looper argument is not used, and callbacks run on the
        // thread that calls stopScan.
        this.listener = listener;
        return true;
    }

    @Override
    public synchronized List<AmapBluetooth> getBondBluetooth() {
        // Returns null, not an empty list, when Bluetooth is not ready or connect permission is
        // missing; checkBluetoothReady also makes sure bluetoothAdapter is set before it is used
        // below.
        if (!checkBluetoothReady() || !hasConnectPermission()) {
            return null;
        }
        try {
            // Keying by MAC keeps one entry per address, even if two bonded devices report the
            // same address.
            ConcurrentHashMap<Long, AmapBluetooth> bluetoothMap = new ConcurrentHashMap<>();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    AmapBluetooth bluetooth = new AmapBluetooth();
                    // An RSSI of 0 leaves the field untouched, and with no scan result the plain
                    // AmapBluetooth goes down the classic branch of fillBluetooth.
                    fillBluetooth(device, bluetooth, 0, null, null);
                    bluetooth.bonded = true;
                    bluetoothMap.put(bluetooth.mac, bluetooth);
                }
            }
            return new ArrayList<>(bluetoothMap.values());
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return null;
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int latestMs) {
        // Reads the outer devices map, filtered by age; the inner class only hosts the filter.
        return iBeaconCallback.getClassicDevices(latestMs);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int latestMs) {
        // In "mix" mode each beacon reports its newest reading, or a one-second average when it
        // was seen within the last second.
        if (bleMode.equals("mix")) {
            //混合方式，取最近的ibeacon数据
            return iBeaconCallback.getRecentIBeacons(latestMs);
        } else {
            // In any other mode each beacon reports the mean RSSI over the whole requested window.
            List<AmapBluetooth> iBeacons = iBeaconCallback.getIBeaconsWithinWindow(latestMs);
            return iBeacons;
        }
    }

    @Override
    public boolean hasBluetoothPermission() {
        return hasScanPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return checkBluetoothReady();
    }

    @Override
    public boolean isBluetoothOn() {
        try {
            if (bluetoothAdapter == null) {
                // Lazily fetches the default adapter; this is the only place bluetoothAdapter is
                // assigned.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public boolean isSupportBle() {
        try {
            return LocationManagerProxy.getPackageManager().hasSystemFeature(PackageManager
                    .FEATURE_BLUETOOTH_LE);
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return false;
    }

    @Override
    public boolean removeBluetoothChangedListener(
            AmapBluetoothListener listener) {
        try {
            // Only unregisters the discovery receiver; the listener argument is not used.
            registerDiscoveryReceiver(false);
            return true;
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return false;
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        try {
            ALLog.i("sysblueprd", "remove ibeacon");
            // Even when Bluetooth is not usable, the worker thread is stopped and the listener
            // dropped, so no more results are cached or reported.
            if (!checkBluetoothReady() || !isSupportBle()) {
                ALLog.i("sysblueprd", "iBeacon not ready");
                iBeaconCallback.stopThread();
                iBeaconListener = null;
                return false;
            }
            // leScanning is cleared only when a scanner exists to stop.
            if (leScanner != null) {
                leScanner.stopScan(iBeaconCallback);
                leScanning = false;
            }
            iBeaconCallback.stopThread();
            iBeaconListener = null;
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
            return false;
        }
        return true;
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        try {
            ALLog.i("sysblueprd", "req ibeacon");
            // Also sets bluetoothAdapter through checkBluetoothReady, which the next lines need.
            if (!checkBluetoothReady() || !isSupportBle()) {
                ALLog.i("sysblueprd", "iBeacon not ready");
                return false;
            }
            iBeaconListener = listener;
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            if (leScanner != null) {
                // The thread is started before the scan, but callbackHandler is created only once
                // its looper is prepared, so onScanResult drops results that arrive earlier.
                iBeaconCallback.startThread();
                // A null filter list asks for every LE advertisement; low-latency mode gives the
                // most frequent results.
                leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings
                        .SCAN_MODE_LOW_LATENCY).build(), iBeaconCallback);
                leScanning = true;
                return true;
            }
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return false;
    }

    @Override
    public synchronized boolean startScan(int type) {
        // Called with type 1 for classic discovery; every other type returns false.
        ALLog.i("sysblueprd", "startScan:" + type + "," + discovering + "," + leScanning);
        switch (type) {
            case 1:
                // A discovery already in progress counts as success, and the device map is not
                // cleared.
                if (discovering) {
                    return true;
                }
                // Classic discovery is refused while an LE scan is running.
                if (leScanning) {
                    return false;
                }
                try {
                    // The bonded snapshot is refreshed before discovery, so devices found in this
                    // round are compared against current bonds; a failure leaves it empty.
                    bondedDevices.clear();
                    List<AmapBluetooth> bonds = getBondBluetooth();
                    if (bonds != null && bonds.size() > 0) {
                        bondedDevices.addAll(bonds);
                    }
                } catch (Exception ex) {
                    ALLog.e("sysblueprd", ex);
                }
                return startClassicDiscovery();
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean stopScan(int type) {
        ALLog.i("sysblueprd", "stopScan:" + type + "," + discovering);
        switch (type) {
            case 1:
                // Stopping when nothing is running succeeds without notifying the listener.
                if (!discovering) {
                    return true;
                }
                boolean result = stopClassicDiscovery();
                // Delivers the devices gathered during this round, even when cancelling discovery
                // failed.
                notifyBluetoothChanged();
                return result;
            default:
                break;
        }
        return false;
    }

    /**
     * Checks run in order: scan permission, fine location, adapter on. The last step also fills
     * bluetoothAdapter, which callers then use without a null check.
     */
    private boolean checkBluetoothReady() {
        if (!hasScanPermission()) {
            ALLog.i("sysblueprd", "no scan permission");
            return false;
        }
        if (!hasLocationPermission()) {
            ALLog.i("sysblueprd", "no loc permission");
            return false;
        }
        if (!isBluetoothOn()) {
            return false;
        }
        return true;
    }

    /**
     * Accepts -127 to 126. The 127 default used when a discovery intent has no RSSI extra is
     * rejected, so such a device gets no iBeacon distance.
     */
    private boolean isRssiValid(int rssi) {
        if (rssi < -127 || rssi > 126) {
            return false;
        }
        return true;
    }

    /**
     * Calls isConnected by reflection; a missing method, a failed call or a non-Boolean result all
     * give false.
     */
    private boolean isDeviceConnected(BluetoothDevice device) {
        try {
            //判断设备是否已连接
            Method method = BluetoothDevice.class.getDeclaredMethod(
                    "isConnected");
            if (method != null) {
                method.setAccessible(true);
                Object ret = method.invoke(device);
                if (ret instanceof Boolean) {
                    return (boolean) ret;
                }
            }
        } catch (Exception e) {
            ALLog.w("sysblueprd", e);
        }
        return false;
    }

    /**
     * synchronized covers only the posting; the work runs later on the handler thread, and intents
     * are dropped if handler is null.
     */
    private synchronized void handleDiscoveryIntent(final Intent intent) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Objects.equals(intent.getAction(), BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice
                                    .EXTRA_DEVICE);
                            if (device != null && hasConnectPermission()) {
                                int type = device.getType();
                                // LE-only and unknown-type devices are skipped; only classic and
                                // dual-mode devices are stored.
                                if (type != BluetoothDevice.DEVICE_TYPE_CLASSIC
                                        && type != BluetoothDevice.DEVICE_TYPE_DUAL) {
                                    // 仅仅取经典的蓝牙
                                    return;
                                }
                                // When the intent has no RSSI extra, 127 is stored, because
                                // fillBluetooth keeps any nonzero value.
                                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                                        (short) 127);
                                if (TextUtils.isEmpty(device.getAddress())) {
                                    return;
                                }
                                // An existing entry is reused, so its bonded and connected fields
                                // are computed again on each sighting.
                                long mac = MacUtils.macToLong(device.getAddress());
                                AmapBluetooth bluetooth = devices.get(mac);
                                if (bluetooth == null) {
                                    bluetooth = new AmapBluetooth();
                                }
                                fillBluetooth(device, bluetooth, rssi, null, null);
                                devices.put(mac, bluetooth);
                            }
                        }
                    } catch (Exception ex) {
                        ALLog.e("sysblueprd", ex);
                    }
                }
            });
        }
    }

    /**
     * A null scanResult gives RSSI 0, and buildBluetooth then ends in its catch block and returns
     * null.
     */
    private AmapBluetooth toBluetooth(ScanResult scanResult) {
        return buildBluetooth(scanResult, scanResult == null ? 0 : scanResult.getRssi());

    }

    private AmapBluetooth buildBluetooth(ScanResult scanResult, int rssi) {
        try {
            ScanRecord scanRecord = scanResult.getScanRecord();
            BluetoothDevice device = scanResult.getDevice();
            // parseIBeaconData decides the record type: null gives a generic BLE record, anything
            // else an iBeacon record carrying the parsed fields.
            byte[] data = BeaconParser.parseIBeaconData(scanRecord);
            AmapBluetooth bluetooth;
            if (data == null) {
                bluetooth = new AmapBluetoothBLE();
            } else {
                bluetooth = new AmapBluetoothIBeacon();
            }
            // The RSSI passed in may be an average, not scanResult's own reading.
            fillBluetooth(device, bluetooth, rssi, scanResult, data);
            return bluetooth;
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return null;
    }

    private synchronized boolean startClassicDiscovery() {
        try {
            // Needed before startDiscovery, because it assigns bluetoothAdapter.
            if (!checkBluetoothReady()) {
                return false;
            }
            // Each discovery round starts from an empty map, so stopScan reports only what this
            // round found.
            devices.clear();
            registerDiscoveryReceiver(true);
            bluetoothAdapter.startDiscovery();
            // discovering becomes true once startDiscovery has been called, whatever that call
            // returns.
            discovering = true;
            return true;
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return false;
    }

    private synchronized boolean stopClassicDiscovery() {
        try {
            // Even when Bluetooth is unusable, the receiver is removed and the flag cleared, so a
            // later startScan(1) can begin again.
            if (!checkBluetoothReady()) {
                registerDiscoveryReceiver(false);
                discovering = false;
                return false;
            }
            registerDiscoveryReceiver(false);
            discovering = false;
            bluetoothAdapter.cancelDiscovery();
            return true;
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
        return false;
    }

    /**
     * 注册unregister receiver著全局变量控制，有地方需要开关receiver的，都调用此函数，不要直接调用
     * register和unregister函数。
     */
    private void registerDiscoveryReceiver(boolean register) {
        // All register and unregister calls go through this flag, so calling twice in a row does
        // nothing the second time.
        try {
            if (register) {
                if (!receiverRegistered) {
                    // From API 34 a context-registered receiver must state whether it is exported;
                    // the Bluetooth broadcasts come from the system, outside the app.
                    if (Build.VERSION.SDK_INT >= 34) {
                        ((Context) AmapContext.getContext()).registerReceiver(discoveryReceiver, intentFilter,
                                Context.RECEIVER_EXPORTED);
                    } else {
                        ((Context) AmapContext.getContext()).registerReceiver(discoveryReceiver, intentFilter);
                    }
                    receiverRegistered = true;
                }
            } else {
                if (receiverRegistered) {
                    ((Context) AmapContext.getContext()).unregisterReceiver(discoveryReceiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
    }

    private synchronized void notifyBluetoothChanged() {
        // Nothing is sent when no device was found; the listener gets a copy of the map values
        // taken at call time.
        if (listener != null && devices.size() > 0) {
            ArrayList<AmapBluetooth> bluetooth = new ArrayList<>(devices.values());
            try {
                listener.onBluetoothChanged(1, bluetooth);
                // The same list is also passed to IcecreamHostUtils.sendSignal with 32L and 1.
                IcecreamHostUtils.sendSignal(32L, 1, bluetooth);
            } catch (Exception ex) {
                ALLog.e("sysblueprd", ex);
            }
        }
    }

    /**
     * Fills amapBluetooth in place, taking one branch per runtime class: iBeacon, generic BLE, or
     * classic. A null device or target leaves it unchanged, and any exception is logged, leaving a
     * partly filled record.
     */
    private void fillBluetooth(BluetoothDevice device, AmapBluetooth amapBluetooth, int rssi,
            ScanResult scanResult, byte[] iBeaconData) {
        if (null == device || null == amapBluetooth) {
            return;
        }
        try {
            //这里是系统的开机到现在的时间
            amapBluetooth.systemTickTime =
                    (scanResult == null || scanResult.getTimestampNanos() == 0) ? SystemClock
                            .elapsedRealtime() : scanResult.getTimestampNanos() / 1000000;
            // Zero means "no reading", so an existing value is kept; getBondBluetooth relies on
            // this when it passes 0.
            if (rssi != 0) {
                amapBluetooth.rssi = rssi;
            }
            amapBluetooth.mac = MacUtils.macToLong(device.getAddress());

            if (amapBluetooth instanceof AmapBluetoothIBeacon) {
                // iBeacon records always get type 10; classic records take the device's own type
                // instead.
                amapBluetooth.type = 10;
                // Only a non-empty advertised name replaces the name.
                if (scanResult != null && scanResult.getScanRecord() != null && (!TextUtils.isEmpty(scanResult.getScanRecord().getDeviceName()))) {
                    amapBluetooth.name = scanResult.getScanRecord().getDeviceName();
                }
                if (iBeaconData != null) {
                    ((AmapBluetoothIBeacon) amapBluetooth).uuid = BeaconParser.parseUuid(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).major = BeaconParser.parseMajor(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).minor = BeaconParser.parseMinor(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).txPower = BeaconParser.parseTxPower(iBeaconData);
                }
                // Distance is computed only when both txPower and RSSI fall within isRssiValid's
                // range.
                if (isRssiValid(((AmapBluetoothIBeacon) amapBluetooth).txPower) && isRssiValid(amapBluetooth.rssi)) {
                    ((AmapBluetoothIBeacon) amapBluetooth).distance = BeaconParser.calculateDistance(((AmapBluetoothIBeacon) amapBluetooth).txPower, amapBluetooth.rssi);
                }
            } else if (amapBluetooth instanceof AmapBluetoothBLE) {
                if (scanResult != null) {
                    // Used only when the caller passed 0; an averaged RSSI passed in takes
                    // priority.
                    if (amapBluetooth.rssi == 0) {
                        amapBluetooth.rssi = scanResult.getRssi();
                    }
                    // ScanResult.getTxPower exists only from API 26.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ((AmapBluetoothBLE) amapBluetooth).txPower = scanResult.getTxPower();
                    }
                    // Keeps the raw advertisement bytes for generic BLE records.
                    if (scanResult.getScanRecord() != null) {
                        ((AmapBluetoothBLE) amapBluetooth).bytes = scanResult.getScanRecord().getBytes();
                    }
                }
            } else {
                // Before API 31 the legacy BLUETOOTH permission is also required; without these
                // permissions name, type, class, connected and bonded stay unset.
                if ((Build.VERSION.SDK_INT >= 31
                        || LocationPermissionChecker2.hasPermission(Manifest.permission.BLUETOOTH))
                        && hasConnectPermission()) {
                    int type = device.getType();
                    amapBluetooth.name = device.getName();
                    amapBluetooth.type = type;
                    BluetoothClass bluetoothType = device.getBluetoothClass();
                    if (bluetoothType != null) {
                        amapBluetooth.mainDeviceType = bluetoothType.getMajorDeviceClass();
                        amapBluetooth.subDeviceType = bluetoothType.getDeviceClass();
                    }
                    amapBluetooth.connected = isDeviceConnected(device);
                    // Compares against the snapshot taken by startScan(1); with an empty snapshot
                    // no device is marked bonded.
                    for (AmapBluetooth bond : bondedDevices) {
                        if (amapBluetooth.mac == bond.mac) {
                            amapBluetooth.bonded = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ALLog.e("sysblueprd", ex);
        }
    }

    /**
     * API 31 and later need only BLUETOOTH_SCAN; earlier versions need both BLUETOOTH and
     * BLUETOOTH_ADMIN.
     */
    private boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            if (!LocationPermissionChecker2.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return false;
            }
        } else {
            if (!LocationPermissionChecker2.hasPermission(Manifest.permission.BLUETOOTH)) {
                return false;
            }
            if (!LocationPermissionChecker2.hasPermission(Manifest.permission.BLUETOOTH_ADMIN)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            // BLUETOOTH_CONNECT is a runtime permission only from API 31; earlier versions always
            // pass.
            return LocationPermissionChecker2.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    private boolean hasLocationPermission() {
        return LocationPermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Receives LE scan results and moves them to its own HandlerThread, which caches them per
     * address, reports iBeacons at most once a second, and prunes results older than five seconds
     * about every six seconds. A task that repeats every ten seconds restarts the scan when no
     * report has been made for five seconds.
     */
    public class IBeaconScanner extends ScanCallback {

        /**
         * Created on scanThread once its looper is ready and set to null by stopThread; readers
         * copy it into a local first.
         */
        private Handler callbackHandler;
        private HandlerThread scanThread;
        /**
         * Wall-clock milliseconds of the last report; the restart task reads it to spot a stalled
         * scan. It is updated only when an iBeacon listener is set.
         */
        private long lastReportTime = 0;
        private long lastCleanTime = 0;
        /**
         * Address string mapped to results in arrival order; each list is a synchronizedList, so
         * iterating it requires holding its lock.
         */
        private Map<String, List<ScanResult>> cacheResults = new ConcurrentHashMap<>();
        /**
         * volatile because it is written under the class lock but read on the scan-callback and
         * worker threads without it.
         */
        private volatile boolean running = false;

        /**
         * Runs every ten seconds while running is true. If more than 5000 ms have passed since the
         * last report, the LE scan is stopped and started again with the same callback and
         * settings.
         */
        private Runnable restartScanTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (running) {
                        if (System.currentTimeMillis() - lastReportTime > 5000) {
                            if (leScanner != null && checkBluetoothReady() && isSupportBle()) {
                                leScanner.stopScan(iBeaconCallback);
                                leScanner.startScan(null,
                                        new ScanSettings.Builder().setScanMode(
                                                ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                                        iBeaconCallback);
                                leScanning = true;
                            }
                        }
                        // A local copy, because stopThread can set the field to null on another
                        // thread between the check and the use.
                        Handler callback = callbackHandler;
                        if (callback != null) {
                            callback.postDelayed(restartScanTask, 10 * 1000);
                        }
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };

        private IBeaconScanner() {
        }

        public List<AmapBluetooth> getRecentIBeacons(int latestMs) {
            // elapsedRealtimeNanos shares its base with ScanResult timestamps, so subtracting
            // gives the age of a result.
            long sysTimeNs = SystemClock.elapsedRealtimeNanos();
            ArrayList<AmapBluetooth> bluetooths = new ArrayList<>();
            try {
                Set<String> keySet = cacheResults.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String address = iterator.next();
                    List<ScanResult> results = cacheResults.get(address);
                    if (results != null && results.size() > 0) {
                        ScanResult last = results.get(results.size() - 1);
                        long lastTimeNs = sysTimeNs - last.getTimestampNanos();
                        // Devices whose newest result is older than latestMs are skipped; the long
                        // literal keeps the product from overflowing, so latestMs 3000 gives
                        // 3,000,000,000 ns.
                        if (lastTimeNs > 1000 * 1000L * latestMs) {
                            continue;
                        }
                        // A newest result older than one second is reported on its own, with its
                        // own RSSI.
                        if (lastTimeNs > 1000 * 1000 * 1000) {
                            //1秒以前去最后一个
                            AmapBluetooth bluetooth = toBluetooth(last);
                            if (bluetooth instanceof AmapBluetoothIBeacon) {
                                bluetooths.add(bluetooth);
                            }
                        } else {
                            //1秒内取平均，并且找到这一段范围的第一条数据
                            int ave = 0;
                            int sum = 0;
                            ScanResult firstResult = null;
                            // Walks from newest to oldest and visits every entry; firstResult ends
                            // as the newest result within one second, because it is the first one
                            // met going backward.
                            for (int i = results.size() - 1; i >= 0; i--) {
                                ScanResult result = results.get(i);
                                if (sysTimeNs - result.getTimestampNanos() > 1000 * 1000 * 1000) {
                                    continue;
                                }
                                if (firstResult == null) {
                                    firstResult = result;
                                }
                                sum += result.getRssi();
                                ave++;
                            }
                            if (ave > 0) {
                                // Rounding the float average rounds halves upward; readings -60
                                // and -61 sum to -121, and -60.5 rounds to -60.
                                int rssi = Math.round(1.0f * sum / ave);
                                // Identity and parsed fields come from firstResult, while the RSSI
                                // is the average; results that are not iBeacons are dropped.
                                AmapBluetooth bluetooth = buildBluetooth(firstResult, rssi);
                                if (bluetooth instanceof AmapBluetoothIBeacon) {
                                    bluetooths.add(bluetooth);
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ALLog.e("sysblueprd", ex);
            }
            return bluetooths;
        }

        /**
         * Returns the live objects from devices whose fill time is less than latestMs old; both
         * sides use elapsedRealtime milliseconds.
         */
        public List<AmapBluetooth> getClassicDevices(int latestMs) {
            long sysTime = SystemClock.elapsedRealtime();
            ArrayList<AmapBluetooth> bluetooths = new ArrayList<>();
            Collection<AmapBluetooth> tmp = devices.values();
            Iterator<AmapBluetooth> iterator = tmp.iterator();
            while (iterator.hasNext()) {
                AmapBluetooth bt = iterator.next();
                if (sysTime - bt.systemTickTime < latestMs) {
                    bluetooths.add(bt);
                }
            }
            return bluetooths;
        }

        /**
         * Averages every cached result younger than windowMs for each address. The average is
         * computed without regard to which reading is newest.
         */
        public List<AmapBluetooth> getIBeaconsWithinWindow(int windowMs) {
            long sysTimeNs = SystemClock.elapsedRealtimeNanos();
            ArrayList<AmapBluetooth> bluetooths = new ArrayList<>();
            try {
                Set<String> keySet = cacheResults.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String address = iterator.next();
                    List<ScanResult> results = cacheResults.get(address);
                    if (results != null && results.size() > 0) {
                        int ave = 0;
                        int sum = 0;
                        // Locked because iterating a synchronizedList is not covered by its own
                        // per-call locking.
                        synchronized (results) {
                            Iterator<ScanResult> cached = results.iterator();
                            while (cached.hasNext()) {
                                ScanResult result = cached.next();
                                if (sysTimeNs - result.getTimestampNanos() < 1000 * 1000L * windowMs) {
                                    sum += result.getRssi();
                                    ave++;
                                }
                            }
                        }
                        if (ave > 0) {
                            int rssi = Math.round(1.0f * sum / ave);
                            // Fields other than RSSI come from the oldest cached result, whether
                            // or not it falls inside the window.
                            ScanResult firstResult = results.get(0);
                            AmapBluetooth bluetooth = buildBluetooth(firstResult, rssi);
                            if (bluetooth instanceof AmapBluetoothIBeacon) {
                                bluetooths.add(bluetooth);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ALLog.e("sysblueprd", ex);
            }
            return bluetooths;
        }

        /**
         * Passes each result to the worker as message 1 and does nothing else here; results are
         * dropped when the scanner is stopped, the handler is not yet created, or its thread has
         * ended.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!running) {
                return;
            }
            try {
                Handler callback = callbackHandler;
                if (callback == null || callback.getLooper().getThread().isAlive() == false) {
                    return;
                }
                callback.obtainMessage(1, result).sendToTarget();
            } catch (Exception ex) {
                ALLog.d(ex);
            }
        }

        /**
         * Starting twice does nothing. callbackHandler is assigned later on the new thread, which
         * then schedules the first restart check ten seconds out.
         */
        private synchronized void startThread() {
            if (running) {
                return;
            }
            running = true;
            scanThread = new HandlerThread("IBeaconScanCallback") {
                @Override
                public void onLooperPrepared() {
                    // Handles stopThread running before the looper was ready: the thread quits
                    // itself instead of installing a handler.
                    if (!running) {
                        quit();
                        return;
                    }
                    callbackHandler = new Handler(getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    if (msg.obj != null) {
                                        cacheResult((ScanResult) msg.obj);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    callbackHandler.postDelayed(restartScanTask, 10 * 1000);
                }
            };
            scanThread.start();
        }

        /**
         * Clears pending results and the restart task, then quits the looper. If the handler does
         * not exist yet, the running flag alone makes the thread quit in onLooperPrepared.
         */
        private synchronized void stopThread() {
            if (!running) {
                return;
            }
            running = false;
            if (callbackHandler != null) {
                callbackHandler.removeCallbacksAndMessages(null);
                callbackHandler.getLooper().quit();
                callbackHandler = null;
            }
        }

        /**
         * Runs only on scanThread, so lastReportTime and lastCleanTime are written by a single
         * thread.
         */
        private void cacheResult(ScanResult scanResult) {
            try {
                long now = System.currentTimeMillis();
                if (scanResult != null && scanResult.getDevice() != null && !TextUtils.isEmpty(scanResult.getDevice().getAddress())) {
                    List<ScanResult> results = cacheResults.get(scanResult.getDevice().getAddress());
                    if (results == null) {
                        // A new address gets its own synchronized list; the put below stores it,
                        // and re-stores existing lists at no cost.
                        results = Collections.synchronizedList(new ArrayList<ScanResult>());
                    }
                    results.add(scanResult);
                    cacheResults.put(scanResult.getDevice().getAddress(), results);
                }
                AmapBluetoothListener iBeaconListener = BluetoothScanner.this.iBeaconListener;
                if (iBeaconListener != null) {
                    // Throttles reporting to once per second and uses getIBeaconNow(1000), so the
                    // configured mode decides between newest-or-average and window averaging.
                    if (now - lastReportTime > 1000) {
                        List<AmapBluetooth> iBeacons = getIBeaconNow(1000);
                        iBeaconListener.onBluetoothChanged(2, iBeacons);
                        // The same list is also passed to IcecreamHostUtils.sendSignal with 32L
                        // and 10.
                        IcecreamHostUtils.sendSignal(32L, 10, iBeacons);
                        lastReportTime = now;
                    }
                }
                // Cleanup runs at most every six seconds and is triggered only by arriving
                // results. It iterates copies of the key set and of each list, so removing from
                // the live list does not disturb the loop.
                if (now - lastCleanTime > 6 * 1000) {
                    //clean
                    HashSet<String> addresses = new HashSet<>(cacheResults.keySet());
                    long sysTimeNs = SystemClock.elapsedRealtimeNanos();
                    Iterator<String> iterator = addresses.iterator();
                    while (iterator.hasNext()) {
                        String address = iterator.next();
                        List<ScanResult> results = cacheResults.get(address);
                        if (results != null) {
                            ArrayList<ScanResult> tmp = new ArrayList<>(results);
                            Iterator<ScanResult> cached = tmp.iterator();
                            while (cached.hasNext()) {
                                ScanResult result = cached.next();
                                // Five seconds in nanoseconds is 5,000,000,000, above the int
                                // limit; the trailing L makes the last multiplication long.
                                if (sysTimeNs - result.getTimestampNanos() > 5 * 1000 * 1000 * 1000L) {
                                    results.remove(result);
                                }
                            }
                            tmp.clear();
                            if (results.size() == 0) {
                                // Addresses left with no results are removed, so getRecentIBeacons
                                // and getIBeaconsWithinWindow stop reporting beacons that are out
                                // of range.
                                cacheResults.remove(address);
                            }
                        }
                    }
                    addresses.clear();
                    lastCleanTime = now;
                }
            } catch (Exception ex) {
                ALLog.d(ex);
            }
        }

    }

}
