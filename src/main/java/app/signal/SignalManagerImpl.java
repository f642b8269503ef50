/*
 * Provides one lazily created manager per signal source: Bluetooth, GNSS, phone status, sensors,
 * cell telephony and Wi-Fi. Each getter uses double-checked locking on this instance over a
 * volatile field, so concurrent first calls build one manager and later calls skip the lock.
 * retryStart goes through the getters, which may create managers on the way, and asks every source
 * except sensors to re-evaluate its listening.
 */
package app.signal;

import app.location.cell.CellStatusDispatcher;
import location.gnss2.GnssManagerImpl;
import phonestat.PhoneStatDispatcher;
import app.sensor.SensorManagerImpl;
import app.wifi.WifiDispatcher;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * 信号管理类，按需延迟创建各信号源管理器
 */
public class SignalManagerImpl implements ISignalManager {
    /**
     * Volatile so a thread that reads a non-null reference outside the lock also sees a fully
     * constructed manager; each field stays null until its getter first runs and is never reset in
     * this class.
     */
    private volatile IBluetoothManager bluetooth;
    private volatile ITelephonyManager telephony;
    private volatile IGnssManager gnss;
    private volatile IWifiManager wifi;
    private volatile ISensorManager sensor;
    private volatile IPhoneStatManager phoneStat;


    @Override
    public IBluetoothManager getBluetooth() {
        // Fast path without locking; the second null check inside the synchronized block stops two
        // threads that both saw null from each creating a dispatcher.
        if (bluetooth == null) {
            synchronized (this) {
                if (bluetooth == null) {
                    bluetooth = new com.amap.location.signal.bluetooth.BluetoothDispatcher();
                }
            }
        }
        return bluetooth;
    }

    @Override
    public IGnssManager getGnss() {
        if (gnss == null) {
            synchronized (this) {
                if (gnss == null) {
                    gnss = new GnssManagerImpl();
                }
            }
        }
        return gnss;
    }

    @Override
    public IPhoneStatManager getPhoneStat() {
        if (phoneStat == null) {
            synchronized (this) {
                if (phoneStat == null) {
                    phoneStat = new PhoneStatDispatcher();
                }
            }
        }
        return phoneStat;
    }

    @Override
    public ISensorManager getSensor() {
        if (sensor == null) {
            synchronized (this) {
                if (sensor == null) {
                    sensor = new SensorManagerImpl();
                }
            }
        }
        return sensor;
    }

    @Override
    public ITelephonyManager getTelephony() {
        if (telephony == null) {
            synchronized (this) {
                if (telephony == null) {
                    telephony = new CellStatusDispatcher();
                }
            }
        }
        return telephony;
    }

    @Override
    public IWifiManager getWifi() {
        if (wifi == null) {
            synchronized (this) {
                if (wifi == null) {
                    wifi = new WifiDispatcher();
                }
            }
        }
        return wifi;
    }






    /**
     * Ignores the looper, so the managers created here never receive it from this class.
     */
    @Override
    public void setWorkLooper(AmapLooper looper) {
    }

    /**
     * Each getter call creates its manager if absent, so a retry also starts sources never
     * requested before; the casts require the Wi-Fi, telephony, phone-status and Bluetooth
     * managers to extend Dispatcher, otherwise a ClassCastException is thrown.
     */
    @Override
    public void retryStart() {
        ALLog.i("sigmgr", "retry start");
        ((Dispatcher) getWifi()).onListenChanged();
        ((Dispatcher) getTelephony()).onListenChanged();
        // GNSS is called through its own interface, with no Dispatcher cast.
        getGnss().onListenChanged();
        ((Dispatcher) getPhoneStat()).onListenChanged();
        ((Dispatcher) getBluetooth()).onListenChanged();
    }
}
