/*
 * Each line joins '#'-separated fields: the tag prefix, the time, Arrays.toString of the status
 * array, the satellite count, the use type, and latitude,longitude,accuracy when a location was
 * solved. Every line is logged under its tag whether or not it is uploaded.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoEngine;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.Arrays;
import java.util.List;

import app.gnss.observation.GnssMeasurementsEvent2;
import app.gnss.observation.PositionResult;

/**
 * Log lines of the soft GNSS algorithms.
 */
public class Strings {

    /**
     * Writes one line per 3DMA or drift run to the log; an uploaded line also goes out through
     * the up-tunnel's log channel.
     */
    public static class GnssResultDispatcher {

        /**
         * A 3DMA line ends with the engine's epoch count, 0 when it has none, and is uploaded only
         * when the caller passes true, e.g. "3dma#1000#[1, 0]#7#1#30.1,120.2,5.0#4".
         */
        public static void logDmaResult(long time, PositionResult result, GnssAlgoEngine engine, boolean upload) {
            StringBuilder line = new StringBuilder("3dma#").append(time).append('#');
            appendResult(line, result);
            line.append('#').append(engine.getEpochs() == null ? 0 : engine.getEpochs().size());
            dispatch("gnss3dma", line.toString(), upload);
        }

        public static void logDriftResult(long time, PositionResult result, List<GnssMeasurementsEvent2> epochs,
                                          AmapLocation gpsLocation, AmapLocation utcLocation, long locationTime,
                                          double chipSpeedConfidence) {
            StringBuilder line = new StringBuilder("drift#").append(time).append('#');
            appendResult(line, result);
            // gpsLocation must not be null, since it is read without a check; a missing network
            // location leaves an empty field, so "##" marks it.
            line.append('#').append(gpsLocation.getLatitude()).append(',').append(gpsLocation.getLongitude())
                    .append('#').append(utcLocation == null ? "" : utcLocation.getLatitude() + "," + utcLocation.getLongitude())
                    .append('#').append(locationTime).append('#').append(chipSpeedConfidence);
            // Epochs are handed over only when the run is to be looked at closely.
            dispatch("gnssdrift", line.toString(), epochs != null);
        }

        private static void appendResult(StringBuilder line, PositionResult result) {
            line.append(Arrays.toString(result.status)).append('#').append(result.satelliteNumber)
                    .append('#').append(result.useType);
            // Without a solved location the coordinate field is left out entirely, so the fields
            // after it move one place forward.
            if (result.location != null) {
                line.append('#').append(result.location.getLatitude()).append(',').append(result.location.getLongitude())
                        .append(',').append(result.location.getAccuracy());
            }
        }

        private static void dispatch(String tag, String line, boolean upload) {
            ALLog.i(tag, line);
            if (upload) {
                // Uploaded lines go out on channel 0 of the up-tunnel, after they are logged
                // locally.
                UpTunnel.reportLog(0, line);
            }
        }
    }
}
