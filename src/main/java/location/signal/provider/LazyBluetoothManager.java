/*
 * Gives the location code one shared Bluetooth manager whose real implementation comes from the
 * signal provider in AmapContext, but only when first needed. The single instance is built when
 * the class loads. No provider call happens until the first forwarded method runs getDelegate, so
 * the signal provider has to be ready by that call rather than by getInstance. Every interface
 * method passes its arguments straight to that delegate and returns its result unchanged, with no
 * checks or caching of its own.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;

import java.util.List;

/**
 * 蓝牙模块信息获取
 *
 */
public class LazyBluetoothManager extends LazyDelegate<IBluetoothManager> implements IBluetoothManager {
    /**
     * Created eagerly at class load, and the private constructor blocks any other instance, so
     * every caller shares one lazily built delegate.
     */
    private static final LazyBluetoothManager instance = new LazyBluetoothManager();

    private LazyBluetoothManager() {
        super();
    }

    public static LazyBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Invoked from getDelegate while the lock is held, and it just routes to
     * createBluetoothManager.
     */
    @Override
    public IBluetoothManager createDelegate() {
        return createBluetoothManager();
    }

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener, AmapLooper looper) {
        return getDelegate().addBluetoothChangedListener(listener, looper);
    }

    @Override
    public List<AmapBluetooth> getBondBluetooth() {
        return getDelegate().getBondBluetooth();
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int timeRange) {
        return getDelegate().getClassicBluetoothNow(timeRange);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int timeRange) {
        return getDelegate().getIBeaconNow(timeRange);
    }

    @Override
    public boolean hasBluetoothPermission() {
        return getDelegate().hasBluetoothPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return getDelegate().isBluetoothEnable();
    }

    @Override
    public boolean isBluetoothOn() {
        return getDelegate().isBluetoothOn();
    }

    @Override
    public boolean isSupportBle() {
        return getDelegate().isSupportBle();
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return getDelegate().removeBluetoothChangedListener(listener);
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return getDelegate().removeIBeaconUpdate(listener);
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return getDelegate().requestIBeaconUpdate(listener, looper);
    }

    @Override
    public boolean startScan(int scanType) {
        return getDelegate().startScan(scanType);
    }

    @Override
    public boolean stopScan(int scanType) {
        return getDelegate().stopScan(scanType);
    }

    /**
     * Queries the signal provider on each call. Only getDelegate keeps the result, so code that
     * wants the shared delegate should go through the forwarding methods instead.
     */
    public IBluetoothManager createBluetoothManager() {
        return AmapContext.getSignalProvider().createBluetoothProvider();
    }
}
