/*
 * Gives callers one shared phone status manager covering permissions, screen, airplane mode,
 * location switches, network metering and process importance, with the implementation obtained
 * lazily from the AmapContext signal provider. Each method forwards to the cached delegate and
 * returns its value unchanged. The first forwarded call triggers provider creation, so the signal
 * provider must exist by then.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;

/**
 * 手机状态模块信息获取
 */
public class LazyPhoneStatManager extends LazyDelegate<IPhoneStatManager> implements IPhoneStatManager {
    /**
     * Built at class load. Unlike its siblings this class declares no constructor, so Java
     * supplies a public one, and any object made that way gets its own separately created delegate
     * rather than sharing this one.
     */
    private static final LazyPhoneStatManager instance = new LazyPhoneStatManager();

    public static LazyPhoneStatManager getInstance() {
        return instance;
    }

    /**
     * Called from getDelegate under the lock while no delegate is cached yet.
     */
    @Override
    public IPhoneStatManager createDelegate() {
        return createPhoneStatManager();
    }

    @Override
    public boolean addStatusListener(PhoneStatListener listener, AmapLooper looper) {
        return getDelegate().addStatusListener(listener, looper);
    }

    @Override
    public int getProcessImportance() {
        return getDelegate().getProcessImportance();
    }

    /**
     * Overload that passes a process name through to the delegate, whereas the no-argument form
     * leaves the choice of process to the delegate.
     */
    @Override
    public int getProcessImportance(String processName) {
        return getDelegate().getProcessImportance(processName);
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return getDelegate().hasCoarseLocationPermission();
    }

    @Override
    public boolean hasFineLocationPermission() {
        return getDelegate().hasFineLocationPermission();
    }

    @Override
    public boolean hasLocationPermission() {
        return getDelegate().hasLocationPermission();
    }

    @Override
    public boolean hasReadPhoneStatePermission() {
        return getDelegate().hasReadPhoneStatePermission();
    }

    @Override
    public boolean hasStoragePermission() {
        return getDelegate().hasStoragePermission();
    }

    @Override
    public boolean isActiveNetworkMetered() {
        return getDelegate().isActiveNetworkMetered();
    }

    @Override
    public boolean isAirplaneModeOn() {
        return getDelegate().isAirplaneModeOn();
    }

    @Override
    public boolean isLocationDim() {
        return getDelegate().isLocationDim();
    }

    @Override
    public boolean isLocationOn() {
        return getDelegate().isLocationOn();
    }

    @Override
    public boolean isScreenOn() {
        return getDelegate().isScreenOn();
    }

    @Override
    public boolean removeStatusListener(PhoneStatListener listener) {
        return getDelegate().removeStatusListener(listener);
    }

    /**
     * Queries the signal provider on every call; only getDelegate caches what it returns.
     */
    public IPhoneStatManager createPhoneStatManager() {
        return AmapContext.getSignalProvider().createPhoneStatProvider();
    }
}
