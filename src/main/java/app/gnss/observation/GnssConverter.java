/*
 * Converts one epoch of raw GNSS measurements and the receiver clock into a GnssObservation
 * holding GPS time and per-signal SatObservations. convert takes the epoch time from the clock
 * biases, which are cached in static fields across calls when smoothing is on, or from system time
 * when the biases are missing. It then builds one observation per measurement through
 * toSatObservation and GnssSignal, keyed by satellite id and code. Next it marks signals whose
 * pseudorange disagrees with the largest consistent group as undecoded. Finally it drops the whole
 * epoch if Doppler rates jump against referenceRate; reset clears this shared state.
 */
package app.gnss.observation;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.GpsTime;
import com.amap.location.support.security.gnssrtk.SatObservation;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GnssConverter {

    private static final long oneMilliNanos = TimeUnit.MILLISECONDS.toNanos(1);
    private static final long oneDayNanos = TimeUnit.DAYS.toNanos(1);
    private static final long oneWeekNanos = TimeUnit.DAYS.toNanos(7);

    private static final int[] codeOffsets = {1, -4, 5, 6, 1, -4, 5, 6, -2, -7, 0, -1, -2, -7, 0, -1, 4, -3, 3, 2, 4, -3, 3, 2};

    /**
     * Clock bias cached from the first epoch that reported both full and sub biases; while
     * hasLastBias is set and smoothing is requested, later epochs reuse it so their times share
     * one bias baseline.
     */
    private static long lastFullBiasNanos = -1;
    private static double lastBiasNanos = -1.0d;
    /**
     * Difference between the current epoch's full bias and the cached one, set on smoothed epochs;
     * zero after caching or reset.
     */
    private static long accumulatedBiasNanos = 0;
    private static boolean hasLastBias = false;
    /**
     * Reference pseudorange rate in m/s, only cleared in this class; when null, convert skips the
     * Doppler jump check.
     */
    public static Double referenceRate = null;

    //gps
    public static final long gpsEpochSeconds = TimeUnit.DAYS.toSeconds(3657);
    /**
     * Same epoch offset in nanoseconds, subtracted from Unix-based nanoseconds in toGpsNanos.
     */
    public static final long gpsEpochNanos = TimeUnit.SECONDS.toNanos(gpsEpochSeconds);


    /**
     * 判断卫星多普勒跳变
     */
    private static boolean hasRateOutliers(GnssObservation gnssObservation){
        int total = 0;
        int countOutliers = 0;

        // Iterates by satNums, so convert sets it to the list size before calling this.
        for(int i = 0;i<gnssObservation.satNums;i++){
            if(Math.abs(gnssObservation.satObservations.get(i).pseudorangeRateMetersPerSecond - referenceRate) > 1000) countOutliers++;
            total++;
        }

        // Rejects only when at least three signals deviate by over 1000 m/s and fewer than four
        // agree: 5 signals with 3 outliers leaves 2, so true; 8 with 3 outliers leaves 5, so
        // false; 3 of 3 fails total > 3, so false.
        if(countOutliers > 2 && total > 3 && total - countOutliers < 4) {
            return true;
        }

        return false;
    }

    /**
     * 重置
     */
    public static void reset() {
        // Makes the next convert cache a new bias baseline from its own clock instead of smoothing
        // on the old one.
        hasLastBias = false;
        lastFullBiasNanos = -1;
        lastBiasNanos = -1.0d;
        accumulatedBiasNanos = 0;
        referenceRate = null;
    }

    /**
     * 当前时间转GPS时
     */
    private static long toGpsNanos(long realtimeMillis) {
        long realtimeNanos = TimeUnit.MILLISECONDS.toNanos(realtimeMillis);
        long gpsUtcOffsetNanos = TimeUnit.SECONDS.toNanos(18);
        // Adds the 18 s GPS-UTC offset and removes the GPS epoch; precision is limited to the
        // millisecond of realtimeMillis.
        long gpsNanos = realtimeNanos + gpsUtcOffsetNanos - gpsEpochNanos;
        return gpsNanos;
    }

    /**
     * 转换方法
     */
    public static GnssObservation convert(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long realtimeMillis, boolean needSmooth) {
        GnssObservation gnssObservation;

        // 8.0以上才支持 (API 26)
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null || clock == null) {
            if(HeaderConfig.getProductId() == 8) ALLog.d("gnssconvert", "measurements is null:"+(measurements == null)+", clok is null:"+(clock == null));
            return null;
        }
        gnssObservation = new GnssObservation();


        // Keyed by satId_obsCode, so a signal repeated within one epoch keeps only the last
        // measurement.
        HashMap<String, SatObservation> obs = new HashMap<>();

        double subNanoSeconds = 0;
        long timeNanos = 0;


        // 原始观测中有FullBiasNanos，才解算Bias信息
        if (hasLastBias && needSmooth) {
            timeNanos = correctTime(clock.timeNanos, lastFullBiasNanos, lastBiasNanos);
            // Fraction dropped by correctTime's truncation, passed to toGpsTime so sub-nanosecond
            // precision survives; biasNanos 12.75 gives 0.75.
            subNanoSeconds = lastBiasNanos - new Double(lastBiasNanos).longValue();
            if (clock.hasFullBiasNanos()) {
                accumulatedBiasNanos = clock.fullBiasNanos - lastFullBiasNanos;
            }
        } else if (clock.hasFullBiasNanos() && clock.hasBiasNanos()) {
            // Also reached when smoothing is off, so each such epoch refreshes the cached
            // baseline.
            hasLastBias = true;
            lastFullBiasNanos = clock.fullBiasNanos;
            lastBiasNanos = clock.biasNanos;
            accumulatedBiasNanos = 0;
            timeNanos = correctTime(clock.timeNanos, lastFullBiasNanos, lastBiasNanos);
            subNanoSeconds = lastBiasNanos - new Double(lastBiasNanos).longValue();
        } else {
            // 假如没有Bias信息
            // 使用系统时间来算gpstime，会有毫秒误差
            timeNanos = toGpsNanos(realtimeMillis);
            subNanoSeconds = 0.0d;
        }

        // timeNanos counts nanoseconds from the GPS epoch; toGpsTime splits it into whole seconds
        // and a fraction.
        GpsTime gpsTime = toGpsTime(timeNanos, subNanoSeconds);

        for (AmapGnssMeasurement measurement : measurements) {
            SatObservation satObservation = toSatObservation(measurement, timeNanos);
            if (satObservation != null) {
                obs.put(satObservation.satId + "_" + satObservation.obsCode, satObservation);
            }
        }

        // Finds the decoded signal with the most other decoded signals within ±1.49896229E8 m of
        // its pseudorange (half the 2.99792458E8 light speed used below); ties keep the first in
        // HashMap order.
        String max_plike_sat="";
        double max_plike_pr=0.0;
        int max_plike_num=0;
        for( Map.Entry<String,SatObservation> ent : obs.entrySet() ) {
            if(ent.getValue().isCT==1)continue;
            String key=ent.getKey();
            double pr=ent.getValue().pseudorange;
            int plike_num=0;
            for( Map.Entry<String,SatObservation> ent2 : obs.entrySet() ) {
                if(ent2.getValue().isCT==1)continue;
                if(ent2.getKey().equals(key))continue;
                if(pr-1.49896229E8 < ent2.getValue().pseudorange  && ent2.getValue().pseudorange < pr+1.49896229E8){
                    plike_num++;
                }
            }
            if(plike_num>max_plike_num){
                max_plike_sat=key;
                max_plike_pr=pr;
                max_plike_num=plike_num;
            }
        }

        // No decoded pair agrees, or nothing is decoded, so every observation is kept unchanged.
        if(max_plike_num==0){
            for( Map.Entry<String,SatObservation> ent : obs.entrySet() ) {
                gnssObservation.satObservations.add(ent.getValue());
            }
        }else {
            for (Map.Entry<String, SatObservation> ent : obs.entrySet()) {
                if (ent.getKey().equals(max_plike_sat) || ent.getValue().isCT == 1 || max_plike_pr - 1.49896229E8 < ent.getValue().pseudorange && ent.getValue().pseudorange < max_plike_pr + 1.49896229E8) {
                    gnssObservation.satObservations.add(ent.getValue());
                } else {
                    // 与多数卫星伪距不一致，按未解码处理
                    ent.getValue().isCT = 1;
                    // Wraps the outlier to its sub-millisecond range (299792.458 m is light travel
                    // in 1 ms), matching how undecoded pseudoranges are built.
                    ent.getValue().pseudorange = ent.getValue().pseudorange % 299792.458;
                    gnssObservation.satObservations.add(ent.getValue());
                }
            }
        }


        gnssObservation.satNums = gnssObservation.satObservations.size();
        gnssObservation.gpsTime = gpsTime;

        // 判断卫星多普勒跳变
        if (referenceRate != null){
            // A jump discards the whole epoch after counting it.
            if(hasRateOutliers(gnssObservation)){
                UpTunnel.addCount(100711);
                if(HeaderConfig.getProductId() == 8) ALLog.d("gnssconvert", "mDfr:"+referenceRate);
                return null;
            }
        }

        return gnssObservation;
    }

    /**
     * 校正时间
     * convert tm to gps time
     * 转换时间，计算gps时间
     *
     * @param timeNanos os time
     * @param fullBiasNanos full bias nanos
     * @param biasNanos sub bias nanos
     * @return gps nanos
     */
    private static long correctTime(long timeNanos, long fullBiasNanos, double biasNanos) {
        // Truncates biasNanos toward zero; convert carries the fraction separately. timeNanos
        // 1000, full bias -5000 and bias 2.6 give 1000 + 5000 - 2 = 5998.
        return timeNanos - fullBiasNanos - new Double(biasNanos).longValue();
    }

    /**
     * 单个卫星的观测值计算
     */
    private static SatObservation toSatObservation(AmapGnssMeasurement measurement, long gpsNanos) {
        int state = measurement.state;
        // State 0 carries no tracking flags, so the measurement is skipped.
        if (state == 0) {
            return null;
        }
        // TOW decoded (8) or GLONASS time of day decoded (0x80)
        int isCT=1;
        if((state & 8)>0 || (state & 0x80)>0){
            isCT=0;
        }


        // 频率
        float freq = 0.0f;
        if (measurement.hasCarrierFrequencyHz()) {
            freq = measurement.carrierFrequencyHz;
        }
        int svid = measurement.svid;
        int constType = measurement.constellationType;
        long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos; // 卫星时钟误差
        double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond; // 多普勒误差

        // GnssSignal maps constellation, frequency and code type to an observation code, frequency
        // and the time used for this signal; the string "null" marks an unsupported signal.
        GnssSignal satCode = new GnssSignal(constType, freq, measurement.codeType, svid, gpsNanos);
        String obsCode = satCode.getCode();
        if ("null".equals(obsCode)) {
            return null;
        }
        double carrierFre = satCode.getFrequency(); // 载波频率

        String systemCode = satCode.getConstellation();

        // gps 时间 纳秒
        long gpsTime = satCode.getTimeNanos();
        //伪距时间，ns
        long prTimeNanos = gpsTime + new Double(measurement.timeOffsetNanos).longValue() - measurement.receivedSvTimeNanos;

        // 伪距取余
        if(isCT==1){
            // Integer division keeps only the sub-millisecond part, e.g. 72,345,678 ns becomes
            // 345,678 ns.
            long roundedTimeNanos = prTimeNanos/oneMilliNanos*oneMilliNanos;
            prTimeNanos = prTimeNanos-roundedTimeNanos;
        }else {
            // GLONASS (3) wraps by day, others by week
            if(measurement.constellationType == 3){
                if(prTimeNanos <= oneDayNanos/2) {
                    if(prTimeNanos < -oneDayNanos/2) prTimeNanos += oneDayNanos;
                }else prTimeNanos -= oneDayNanos;
            }else {
                if(prTimeNanos <= oneWeekNanos/2) {
                    if(prTimeNanos < -oneWeekNanos/2) prTimeNanos += oneWeekNanos;
                }else prTimeNanos -= oneWeekNanos;
            }
        }

        // speed of light in meters per nanosecond
        double pseudorange = prTimeNanos * 0.29979245800000004;

        // Reapplies the 1 ms wrap in meters.
        if(isCT==1)pseudorange = pseudorange % 299792.458;

        double pseudorangeRate = measurement.pseudorangeRateMetersPerSecond;

        // ad field
        double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
        // doppler

        double doppler = 0.0d;
        // Doppler is left 0 when no frequency is known, avoiding division by zero.
        if (carrierFre != 0.0) {
            double waveLength = 2.99792458E8 / carrierFre;
            // cycles
            doppler = -(pseudorangeRate / waveLength);
        }
        double cn0 = measurement.cn0DbHz;

        int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;

        SatObservation satObservation = new SatObservation
                (systemCode, obsCode, pseudorange, cn0, doppler, pseudorangeRate, accumulatedDeltaRangeMeters,
                        carrierFre, accumulatedDeltaRangeState, pseudorangeRateUncertaintyMetersPerSecond, receivedSvTimeUncertaintyNanos);
        satObservation.isCT = isCT;
        satObservation.isSmooth = 0;
        return satObservation;
    }

    //convert to gps time
    // 转为gps 时间
    public static GpsTime toGpsTime(long gpsNanos, double subNanoSeconds) {
        GpsTime gpsTime = new GpsTime();
        long gpsSeconds = TimeUnit.NANOSECONDS.toSeconds(gpsNanos);
        // Adds the epoch offset back: gpsNanos 1,500,000,000 with subNanoSeconds 0.4 gives time =
        // gpsEpochSeconds + 1 and sec = 0.5000000004.
        gpsTime.time = gpsEpochSeconds + gpsSeconds;
        gpsTime.sec = (gpsNanos - TimeUnit.SECONDS.toNanos(gpsSeconds)) * 0.000000001d + subNanoSeconds * 0.000000001d;
        return gpsTime;
    }
}
