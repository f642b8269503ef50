package com.amap.location.signal.impl.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.amap.location.signal.impl.sysservice.LooperHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;
import com.amap.location.support.util.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's Wi-Fi service: scan results become AmapWifi, and each finished scan goes to the one
 * listener (the Wi-Fi dispatcher) on its looper.
 */
public class WifiManagerImpl implements IWifiManager {
    private final String logTag = "syswifiprd";
    private AmapWifiListener listener;
    private BroadcastReceiver scanReceiver;

    private static Context context() {
        return (Context) AmapContext.getContext();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public List<AmapWifi> getScanResults() {
        List<AmapWifi> wifis = new ArrayList<>();
        try {
            List<ScanResult> results = wifiManager().getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    AmapWifi wifi = new AmapWifi();
                    wifi.mac = MacUtils.macToLong(result.BSSID);
                    wifi.ssid = result.SSID;
                    wifi.rssi = result.level;
                    wifi.frequency = result.frequency;
                    wifi.timestamp = result.timestamp;
                    wifis.add(wifi);
                }
            }
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
        }
        return wifis;
    }

    @Override
    public AmapWifi getConnectionInfo() {
        try {
            WifiInfo info = wifiManager().getConnectionInfo();
            if (info == null || info.getBSSID() == null) {
                return null;
            }
            AmapWifi wifi = new AmapWifi();
            wifi.mac = MacUtils.macToLong(info.getBSSID());
            wifi.ssid = info.getSSID();
            wifi.rssi = info.getRssi();
            wifi.frequency = info.getFrequency();
            wifi.connected = true;
            return wifi;
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
            return null;
        }
    }

    @Override
    public String getConnectionMacAddress() {
        try {
            WifiInfo info = wifiManager().getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
            return null;
        }
    }

    @Override
    public boolean startScan() {
        try {
            return wifiManager().startScan();
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
            return false;
        }
    }

    @Override
    public synchronized boolean addWifiChangedListener(AmapWifiListener wifiListener, AmapLooper looper) {
        removeWifiChangedListener(listener);
        listener = wifiListener;
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AmapWifiListener current = listener;
                if (current != null) {
                    current.onWifiInfoChanged(getScanResults(),
                            intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
                }
            }
        };
        try {
            context().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                    null, new Handler(LooperHelper.toLooper(LooperHelper.unwrap(looper))));
            return true;
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
            listener = null;
            scanReceiver = null;
            return false;
        }
    }

    @Override
    public synchronized boolean removeWifiChangedListener(AmapWifiListener wifiListener) {
        if (scanReceiver == null || wifiListener != listener) {
            return false;
        }
        try {
            context().unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
        }
        scanReceiver = null;
        listener = null;
        return true;
    }

    @Override
    public boolean isWifiEnabled() {
        try {
            return wifiManager().isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** Apps cannot switch always-scan on themselves. */
    @Override
    public boolean enableWifiAlwaysScan() {
        return false;
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        try {
            return wifiManager().isScanAlwaysAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        try {
            DhcpInfo info = wifiManager().getDhcpInfo();
            if (info == null) {
                return null;
            }
            AmapDhcpInfo dhcp = new AmapDhcpInfo();
            dhcp.ipAddress = info.ipAddress;
            dhcp.gateway = info.gateway;
            dhcp.netmask = info.netmask;
            dhcp.dns1 = info.dns1;
            dhcp.dns2 = info.dns2;
            dhcp.serverAddress = info.serverAddress;
            dhcp.leaseDuration = info.leaseDuration;
            return dhcp;
        } catch (Exception e) {
            return null;
        }
    }

    /** The connection's Wi-Fi standard (API 30 and up), else 0 (unknown). */
    @Override
    public int getWifiStandard() {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                WifiInfo info = wifiManager().getConnectionInfo();
                return info == null ? 0 : info.getWifiStandard();
            }
        } catch (Exception e) {
            ALLog.w(logTag, "", e);
        }
        return 0;
    }
}
