/*
 * Summarises one batch of GNSS measurements into a fixed 17-slot feature array. Pseudorange-rate
 * and received-SV-time uncertainties under fixed cutoffs are tallied into value-to-count TreeMaps.
 * QuantileStats turns each map into quantile values, and a spread is then computed around one of
 * them. The caller-owned extra array carries the previous clock discontinuity count and altitude
 * between calls, so it must be non-null with at least two slots and reused from batch to batch.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeasurementStats {

    public static double[] computeStats(List<AmapGnssMeasurement> measurements,
                                 AmapGnssClock clock, int gpsCount,
                                 AmapLocation current,
                                 double[] extra) {
        // Returns null below system version 26, and likewise for a null list or clock, so callers
        // must handle null.
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return null;
        }

        if (measurements == null || clock == null) {
            return null;
        }

        double[] results = new double[17];

        // These are differences against the previous call. With extra[0]=2 and a count of 5,
        // diffNs is 3. When gpsCount is 0 both stay 0, yet extra is still overwritten below, so
        // the next call compares against this batch.
        double diffNs = 0;
        double diffAlt = 0;

        double hardClock = clock.hardwareClockDiscontinuityCount;
        if (gpsCount != 0) {
            diffNs = Math.abs(hardClock - extra[0]);
            if (current != null) {
                diffAlt = Math.abs(current.getAltitude() - extra[1]);
            }
        }
        extra[0] = hardClock;
        // The altitude is stored only when a location is given; otherwise extra[1] keeps the older
        // altitude.
        if (current != null) {
            extra[1] = current.getAltitude();
        }

        TreeMap<Double, Long> pseudoRateStatistics = new TreeMap<>();
        TreeMap<Double, Long> svTimeStatistics = new TreeMap<>();

        // For an empty list only slots 0, 13 and 14 are set and the rest stay 0. This early return
        // also guarantees sum is nonzero for the ratios in slots 15 and 16.
        if (measurements.size() == 0) {
            results[0] = hardClock;
            results[13] = diffNs;
            results[14] = diffAlt;
            return results;
        }

        int sum = 0;
        int goodRateCount = 0;
        int goodSvTimeCount = 0;
        for (AmapGnssMeasurement measurement : measurements) {
            sum++;
            double pseudoRate = measurement.pseudorangeRateUncertaintyMetersPerSecond;
            // Values at or above the cutoff are left out of the map and the good count, but still
            // count in sum. Equal values share one key, so 1.0, 1.0, 2.0 gives {1.0=2, 2.0=1}.
            if (pseudoRate < 2.99E08) {
                goodRateCount++;
                if (pseudoRateStatistics.containsKey(pseudoRate)) {
                    pseudoRateStatistics.put(pseudoRate, pseudoRateStatistics.get(pseudoRate) + 1);
                } else {
                    pseudoRateStatistics.put(pseudoRate, 1L);
                }
            }
            double svTime = measurement.receivedSvTimeUncertaintyNanos;
            if (svTime < 9.99999999E08) {
                goodSvTimeCount++;
                if (svTimeStatistics.containsKey(svTime)) {
                    svTimeStatistics.put(svTime, svTimeStatistics.get(svTime) + 1);
                } else {
                    svTimeStatistics.put(svTime, 1L);
                }
            }
        }

        double per25Rate = 0, per50Rate = 0, per75Rate = 0, stdRate = 0, per10Rate = 0, per90Rate = 0;
        if (goodRateCount > 0) {
            // The list positions read here are fixed by what QuantileStats returns for these
            // arguments; changing the quantile string or mode would shift them.
            List<Double> rateQuantiles = QuantileStats.quantiles(pseudoRateStatistics, "0.25,0.5,0.75", "e");
            per10Rate = rateQuantiles.get(1);
            per50Rate = rateQuantiles.get(3);
            per25Rate = rateQuantiles.get(4);
            per90Rate = rateQuantiles.get(5);
            per75Rate = rateQuantiles.get(6);
            double sumSq = 0.0;
            for (Map.Entry<Double, Long> entry : pseudoRateStatistics.entrySet()) {
                Double key = entry.getKey();
                Long value = entry.getValue();
                // Each distinct value is weighted by its count, the deviation is taken from
                // per50Rate rather than the mean, and the sum is divided by goodRateCount. With
                // {1.0=2, 3.0=2} and per50Rate 2.0 this gives sqrt(4/4)=1.0.
                sumSq += Math.pow(key - per50Rate, 2) * value;
            }
            stdRate = Math.sqrt(sumSq / goodRateCount);
        }

        double stdSvTime = 0, per10SvTime = 0, per25SvTime = 0, per50SvTime = 0, per75SvTime = 0, per90SvTime = 0;
        if (goodSvTimeCount > 0) {
            List<Double> svTimeQuantiles = QuantileStats.quantiles(svTimeStatistics, "0.25,0.5,0.75", "e");
            per10SvTime = svTimeQuantiles.get(1);
            per50SvTime = svTimeQuantiles.get(3);
            per25SvTime = svTimeQuantiles.get(4);
            per90SvTime = svTimeQuantiles.get(5);
            per75SvTime = svTimeQuantiles.get(6);
            // 计算标准差
            double sumSq = 0.0;
            for (Map.Entry<Double, Long> entry : svTimeStatistics.entrySet()) {
                Double key = entry.getKey();
                Long value = entry.getValue();
                sumSq += Math.pow(key - per50SvTime, 2) * value;
            }
            stdSvTime = Math.sqrt(sumSq / goodSvTimeCount);
        }

        results[0] = hardClock;
        results[1] = per10Rate;
        results[2] = per50Rate;
        results[3] = stdRate;
        results[4] = per25Rate;
        results[5] = per90Rate;
        results[6] = per75Rate;
        results[7] = per10SvTime;
        results[8] = per50SvTime;
        results[9] = stdSvTime;
        results[10] = per25SvTime;
        results[11] = per90SvTime;
        results[12] = per75SvTime;
        results[13] = diffNs;
        results[14] = diffAlt;
        // These slots hold the share of measurements under each cutoff; for example, 8 good out of
        // 10 gives 0.8.
        results[15] = 1.0 * goodRateCount / sum;
        results[16] = 1.0 * goodSvTimeCount / sum;

        return results;
    }
}
