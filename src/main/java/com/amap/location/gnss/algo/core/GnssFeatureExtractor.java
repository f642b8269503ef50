/*
 * Turns a batch of GNSS measurements into indoor/outdoor signals from each measurement's automatic
 * gain control level and C/N0. classifyEnvironment votes each usable measurement indoor or outdoor
 * with a fixed linear rule and returns a class. extractFeatures applies the same rule with
 * caller-supplied weights and packs the strongest gain and C/N0 values, plus the indoor share,
 * into a seven-slot vector. Both skip measurements whose gain level is Double.MAX_VALUE, and both
 * do nothing when the system version is below 26.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.header.HeaderConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GnssFeatureExtractor {
    public static int classifyEnvironment(List<AmapGnssMeasurement> sats) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return 0;
        }

        int indoorNum = 0;
        int outdoorNum = 0;
        for (AmapGnssMeasurement amapGnssMeasurement : sats) {
            // A gain level of Double.MAX_VALUE means the measurement has none, so it is left out
            // of both counts.
            if (amapGnssMeasurement.automaticGainControlLevelDb == Double.MAX_VALUE) {
                continue;
            }

            double weight = -0.75;
            double offset = 30;
            // Example: gain 5 with C/N0 40 gives 5 - 30 + 30 = 5, an outdoor vote. Gain -5 with
            // the same C/N0 gives -5, an indoor vote.
            double theta0 = amapGnssMeasurement.automaticGainControlLevelDb + weight * amapGnssMeasurement.cn0DbHz + offset;
            if (theta0 >= 0) {
                outdoorNum++;
            } else {
                indoorNum++;
            }

        }

        int satNum = outdoorNum + indoorNum;
        // -1 means no measurement had a usable gain level.
        if (satNum == 0) {
            return -1;
        }
        // At least 30% indoor votes gives 1. For example, 3 of 10 gives 0.3 and returns 1, while 2
        // of 10 returns 0.
        if (indoorNum * 1.0 / satNum >= 0.3) {
            return 1;
        } else {
            return 0;
        }
    }

    public static double[] extractFeatures(List<AmapGnssMeasurement> sats, double[] weights) {
        // Slots 0-2 hold the three largest gain levels and slots 3-5 the three largest C/N0
        // values, both in descending order. Slot 6 holds the indoor fraction, and any slot without
        // data stays 0.
        final int gnssFeatureNum = 7;

        int asceding = 1;

        double[] gnssFeatures = new double[gnssFeatureNum];

        List<Double> cn0s = new ArrayList<>();
        List<Double> agcs = new ArrayList<>();

        if (HeaderConfig.getSystemVersionInt() < 26) {
            return null;
        }
        
        int indoorNum = 0;
        int outdoorNum = 0;
        for (AmapGnssMeasurement amapGnssMeasurement : sats) {
            if (amapGnssMeasurement.automaticGainControlLevelDb == Double.MAX_VALUE) {
                continue;
            }
            cn0s.add(amapGnssMeasurement.cn0DbHz);
            agcs.add(amapGnssMeasurement.automaticGainControlLevelDb);
            // weights[0] scales C/N0 and weights[1] is the offset, so weights needs at least two
            // entries.
            double theta0 = amapGnssMeasurement.automaticGainControlLevelDb + weights[0] * amapGnssMeasurement.cn0DbHz + weights[1];
            if (theta0 >= 0) {
                outdoorNum++;
            } else {
                indoorNum++;
            }
            
        }

        // The two lists are sorted separately, so the gain and the C/N0 at the same rank can come
        // from different satellites.
        Collections.sort(cn0s, Collections.reverseOrder());
        Collections.sort(agcs, Collections.reverseOrder());
        int satsNum = cn0s.size();

        // With only two usable satellites, slots 2 and 5 keep their initial 0.
        for (int i = 0; i < 3; i++) {
            if (i < satsNum) {
                gnssFeatures[i] = agcs.get(i) * asceding;
                gnssFeatures[i + 3] = cn0s.get(i);
            } 
        }
        int satNum = outdoorNum + indoorNum;
        if (satNum != 0) {
            gnssFeatures[6] = indoorNum * 1.0 / satNum;
        }
        return gnssFeatures;
    }
}
