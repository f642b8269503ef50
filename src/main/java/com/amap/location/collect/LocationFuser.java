/*
 * Combines one location update with its cell and WiFi scans into an encoded track frame, through
 * one shared instance. process drops updates that moved less than
 * TrackResult.Settings.minMoveMeters from the last accepted one. It then asks CellCollector and
 * WifiScanFilter whether their data changed enough. When either has non-empty data and shouldEmit
 * agrees, LocationBufferBuilder encodes it into a type 0 frame.
 */
package com.amap.location.collect;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;

import app.location.rentatia.LocationBufferBuilder;

import java.util.List;

public class LocationFuser {
    private AmapLocation gpsLocation;
    private CellCollector cellCollector;
    private WifiScanFilter wifiFilter;
    private LocationBufferBuilder bufferBuilder;
    private AmapLocation lastLocation;
    private long lastOutputTime;
    /**
     * Calls held back since the last emitted frame, used only by shouldEmit.
     */
    private int counter;

    private static volatile LocationFuser instance;
    private static Object LOCK = new Object();

    public static class LocationInput {
        public AmapLocation location;
        public boolean reset;               // 是否重置基站
        public byte radio;                  // 网络制式
        public String carrier;              // 运营商
        public List<AmapCell> cells;        // 基站列表
        public List<AmapWifi> wifis;        // WiFi列表
        /**
         * hasGps becomes the filter's available flag, so false means no WiFi. elapsedTime is
         * passed as the WiFi scan timestamp, and timeMillis goes into the encoded buffer.
         */
        public boolean hasGps;
        public long elapsedTime;
        public long timeMillis;
    }

    private LocationFuser() {
        this.gpsLocation = new AmapLocation("gps", 0, -999);
        this.cellCollector = new CellCollector();
        this.wifiFilter = new WifiScanFilter();
        this.bufferBuilder = new LocationBufferBuilder();
    }

    /**
     * 判断这条轨迹是否应该保留
     */
    private boolean shouldEmit() {
        // Lets one call in 1/fpsLimit through. With fpsLimit 0.25, the first three calls return
        // false and the fourth resets counter and returns true. A limit of 1 or more, zero or a
        // negative limit lets every call through, and so does an error.
        try {
            if (FenceConfig.getFpsLimit() > 0.0) {
                if (this.counter + 1 < 1.0 / FenceConfig.getFpsLimit()) {
                    ++this.counter;
                    return false;
                }
                this.counter = 0;
                return true;
            }
            return true;
        } catch (Throwable e) {
            ALLog.e("fpscl", e);
            return true;
        }
    }

    /**
     * 单例
     */
    public static LocationFuser getInstance() {
        // Double-checked locking. instance is volatile, so another thread sees a fully built
        // fuser.
        if (instance == null) {
            synchronized (LOCK){
                if (instance == null) {
                    instance = new LocationFuser();
                }
            }
        }
        return instance;
    }

    public TrackResult.Frame process(LocationInput input) {
        if (input == null) {
            return null;
        }
        long currentTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        long currentElapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        boolean allow = false;
        // A rejected update leaves lastLocation unchanged, so small steps add up until the total
        // reaches the minimum.
        if(lastLocation == null){
            allow = true;
        }
        else {
            allow = input.location.distanceTo(lastLocation) >= TrackResult.Settings.minMoveMeters;
        }

        if(!allow){
            return null;
        }
        CellCollector.CellSnapshot cellSnapshot = cellCollector.collect(input.location, input.reset, input.radio,
                input.carrier, input.cells);
        List<AmapWifi> wifis = this.wifiFilter.filterWifis(input.location, input.wifis, input.hasGps,
                input.elapsedTime, currentTime);
        // With nothing new from either source, the location still counts as accepted, so the
        // distance gate measures from here.
        if(cellSnapshot == null && wifis == null){
            lastLocation = input.location;
            lastOutputTime = currentElapsedTime;
            return null;
        }

        // gpsLocation is handed to TrackStats.recordLocation together with the input before the
        // speed check below reads its speed, so this call must stay first.
        TrackStats.recordLocation(this.gpsLocation, input.location, currentTime);

        // 如果运动速度较快，且当前有WiFi，则将WiFi信息丢弃
        if(TrackResult.Settings.speedLimit > 0
            && gpsLocation.getSpeed() > TrackResult.Settings.speedLimit
            && wifis != null && wifis.size() > 0){

            // This clears WifiScanFilter's own result list, which the filter refills on its next
            // accepted scan.
            wifis.clear();
        }
        TrackResult.Frame frame = null;
        // shouldEmit runs only when there is data, so the counter advances only on updates that
        // could produce a frame. Either source may be null here while the other carries the data.
        if(((cellSnapshot != null && cellSnapshot.cells != null && cellSnapshot.cells.size() > 0)
                || (wifis != null && wifis.size() > 0))
            && shouldEmit()){
            byte[] data = bufferBuilder.build(this.gpsLocation, cellSnapshot, input.timeMillis, wifis);
            frame = new TrackResult.Frame(0, data);
        }

        lastLocation = input.location;
        lastOutputTime = currentElapsedTime;

        return frame;
    }
}
