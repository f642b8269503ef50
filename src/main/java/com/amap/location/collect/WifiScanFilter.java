/*
 * Decides whether a WiFi scan differs enough from the last accepted one to be reported. If so, it
 * returns up to 40 copies, strongest first, with one per MAC. filterWifis checks the scan's age,
 * the distance moved and the overlap of MACs with the previous scan, then stores the scan and
 * position as the new reference. The returned list is one internal list, refilled on each accepted
 * scan.
 */
package com.amap.location.collect;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WifiScanFilter {

    private List<AmapWifi> lastWifis;
    private AmapLocation lastLocation;
    private ArrayList<AmapWifi> resultWifis;

    public WifiScanFilter() {
        lastWifis = new ArrayList<>();
        resultWifis = new ArrayList<>();
    }

    /**
     * Sorts the given list in place, strongest rssi first.
     */
    private List<AmapWifi> sortByRssi(List<AmapWifi> wifis){
        Collections.sort(wifis, new Comparator<AmapWifi>() {
            @Override
            public int compare(AmapWifi lhs, AmapWifi rhs) {
                return rhs.rssi - lhs.rssi;
            }
        });
        return wifis;
    }

    /**
     * 是否有重叠率
     */
    private boolean hasOverlap(List<AmapWifi> list, List<AmapWifi> list1, double percent) {
        // Counts how many MACs of the smaller list occur in the larger one, and reports overlap
        // when twice that count reaches percent of both sizes combined. For example, lists of 10
        // and 6 with 4 shared give 8 >= 16 × 0.5, which is overlap. A null list gives false.
        if (list != null && list1 != null) {
            int n = list.size();
            int n1 = list1.size();
            int n2 = n + n1;
            List<AmapWifi> list2 = list;
            List<AmapWifi> list3 = list1;
            if (n <= n1) {
                list3 = list;
                list2 = list1;
            }
            HashMap hashMap = new HashMap(list2.size());
            for (AmapWifi wifi : list2) {
                hashMap.put(wifi.mac, 1);
            }
            int n3 = 0;
            for (AmapWifi wifi : list3) {
                if (hashMap.get(wifi.mac) == null) continue;
                ++n3;
            }
            return n3 * 2.0 >= (double)n2 * percent;
        }
        return false;
    }

    /**
     * Keeps one entry per MAC, the last one in the list, whatever its rssi. The result comes in
     * arbitrary order, so copyTopWifis sorts it afterwards.
     */
    private List<AmapWifi> dedupeByRssi(List<AmapWifi> wifis) {
        ArrayList list = new ArrayList();
        HashMap hashMap = new HashMap();
        int i = 0;

        while(i < wifis.size()) {
            AmapWifi wifi = (AmapWifi)wifis.get(i);
            hashMap.put(wifi.mac, wifi);
            ++i;
        }

        list.addAll(hashMap.values());
        return list;
    }

    private boolean isWithinTimeWindow(AmapLocation location, long wifiTimestamp, long currentTime) {
        // A scan is too old at 2000 ms or more when speed is 10 or above, and at 3500 ms or more
        // below that. A timestamp of zero or less is always rejected.
        int windowMs = location.getSpeed() >= 10.0 ? 2000 : 3500;
        return wifiTimestamp > 0L && currentTime - wifiTimestamp < windowMs;
    }

    /**
     * Needs the available flag, a fresh scan and a non-empty list. Then any one of these passes:
     * no previous scan, a move past the speed-based radius, or MAC overlap under 50% with the last
     * accepted scan.
     */
    private boolean shouldUpdate(AmapLocation location, List<AmapWifi> list, boolean bl, long wifiTimestamp, long currentTime) {
        boolean result = false;
        if (!bl) {
            return false;
        }
        if (this.isWithinTimeWindow(location, wifiTimestamp, currentTime)) {
            if (list == null || list.size() <= 0) {
                return false;
            }

            if (this.lastLocation != null) {
                result = this.isMoved(location);
                if (!result) {
                    result = this.hasOverlap(list, this.lastWifis, 0.5);
                    result = !result;
                }
            } else {
                result = true;
            }
            return result;
        }
        return false;
    }

    private boolean isMoved(AmapLocation location) {
        // The radius is 10 by default, 50 above speed 2 and 200 above speed 10. lastLocation is
        // set whenever this runs.
        float radius = 10.0f;
        if (location.getSpeed() > 10.0f) {
            radius = 200.0f;
        } else if (location.getSpeed() > 2.0f) {
            radius = 50.0f;
        }
        return location.distanceTo(this.lastLocation) > radius;
    }

    public List<AmapWifi> filterWifis(AmapLocation location, List<AmapWifi> list, boolean available, long wifiTimestamp, long currentTime) {
        if (!this.shouldUpdate(location, list, available, wifiTimestamp, currentTime)) {
            return null;
        }
        this.copyTopWifis(this.resultWifis, list);
        // The reference keeps the full scan, not the trimmed top 40, so overlap is measured
        // against everything seen.
        this.lastWifis.clear();
        this.lastWifis.addAll(list);
        this.lastLocation = location;
        return this.resultWifis;
    }

    public void copyTopWifis(List<AmapWifi> list, List<AmapWifi> list1){
        list.clear();
        // A null source leaves the destination empty.
        if(list1 == null){
            return;
        }
        List<AmapWifi> list3 = this.sortByRssi(this.dedupeByRssi(list1));
        int n = list3.size();
        int n2 = n > 40 ? 40 : n;
        int n3 = 0;
        while(n3 < n2){
            AmapWifi wifi = list3.get(n3);
            AmapWifi amapWifi = wifi.clone();
            String ssid = amapWifi.ssid;
            // The SSID is cut to 32 characters, and a null SSID becomes an empty string. Only the
            // clone changes.
            amapWifi.ssid = ssid != null ? ssid.substring(0, Math.min(32, ssid.length())) : "";
            list.add(amapWifi);
            ++n3;
        }
    }
}
