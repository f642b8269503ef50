package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.TimedSample;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

import app.gnss.observation.GnssMeasurementsEvent2;

/**
 * What one algorithm request carries: its result listener and fence paths, and the inputs that
 * GnssAlgoManager sets before each run (measurement epochs, locations and their times, satellites,
 * rotation samples).
 */
public class GnssAlgoEngine {
    private AlgoResultListener resultListener;
    private String dataPath;
    private String modelPath;
    private String fenceId;
    private String fenceMd5;
    private List<GnssMeasurementsEvent2> epochs;
    private AmapLocation gpsLocation;
    private AmapLocation utcLocation;
    private long locationTime;
    private long locationElapsedTime;
    private List<AmapSatellite> satellites;
    private long satelliteElapsedTime;
    private long gnssTime;
    private List<TimedSample> sensorSamples;
    private boolean fastInterval;

    public void setResultListener(AlgoResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public AlgoResultListener getResultListener() {
        return resultListener;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceMd5(String fenceMd5) {
        this.fenceMd5 = fenceMd5;
    }

    public void setMeasurements(List<GnssMeasurementsEvent2> epochs) {
        this.epochs = epochs;
    }

    public List<GnssMeasurementsEvent2> getEpochs() {
        return epochs;
    }

    public void setLocation(AmapLocation gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public AmapLocation getGpsLocation() {
        return gpsLocation;
    }

    public void setUtcLocation(AmapLocation utcLocation) {
        this.utcLocation = utcLocation;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public void setLocationElapsedTime(long locationElapsedTime) {
        this.locationElapsedTime = locationElapsedTime;
    }

    public void setSatellites(List<AmapSatellite> satellites, long satelliteElapsedTime, long gnssTime) {
        this.satellites = satellites;
        this.satelliteElapsedTime = satelliteElapsedTime;
        this.gnssTime = gnssTime;
    }

    public void setSensorSamples(List<TimedSample> sensorSamples) {
        this.sensorSamples = sensorSamples;
    }

    public void setFastInterval(boolean fastInterval) {
        this.fastInterval = fastInterval;
    }

    /** The satellites the 3DMA solve matches against the fence model. */
    public List<AmapSatellite> getDmaData() {
        return satellites;
    }

    /** When the satellites were seen (elapsed time). */
    public long getDmaParams() {
        return satelliteElapsedTime;
    }

    /** When the reference location came (wall clock). */
    public long getAlgoContext() {
        return locationTime;
    }

    /** The network (UTC) location the drift check runs beside. */
    public AmapLocation getDriftParams() {
        return utcLocation;
    }
}
