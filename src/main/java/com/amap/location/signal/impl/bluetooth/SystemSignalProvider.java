package com.amap.location.signal.impl.bluetooth;

import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * The signal provider that SdkInitializer installs: one system-level provider per signal, over
 * Android's services.
 */
public class SystemSignalProvider implements ISignalProvider {

    @Override
    public IWifiManager createWifiProvider() {
        return new WifiManagerImpl();
    }

    @Override
    public ITelephonyManager createTelephonyProvider() {
        return new TelephonyManagerImpl();
    }

    @Override
    public IGnssManager createGnssProvider() {
        return new GnssManagerImpl();
    }

    @Override
    public IPhoneStatManager createPhoneStatProvider() {
        return new PhoneStatManagerImpl();
    }

    @Override
    public ISensorManager createSensorProvider() {
        return new SensorManagerProvider();
    }

    @Override
    public IBluetoothManager createBluetoothProvider() {
        return new BluetoothScanner();
    }
}
