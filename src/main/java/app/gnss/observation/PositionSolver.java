/*
 * Turns raw GNSS measurement epochs into a location fix by converting them with GnssConverter and
 * passing them to a native solver, together with a reference position and an option vector.
 * computeFixByMode picks a chain of solve modes and moves to the next one only while no location
 * is produced. computeFixFromEpochs feeds each new epoch of a batch through computeFix, and
 * computeAgnssFix uses a separate native call. All state is static and shared between these paths:
 * the solution buffers, the reference array, the last tick time and clock discontinuity count that
 * trigger a reset on gaps, and a failure counter that reinitialises native state once it reaches
 * three.
 */
package app.gnss.observation;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.security.gnssrtk.SatObservation;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PositionSolver {

    /**
     * Output buffer filled by the native solve. computeFix reads longitude from index 4 and
     * latitude from index 5, and resetSolution zeroes the buffer before each solve.
     */
    public static double[] solution = new double[6];

    /**
     * Reference position handed to the native solve: latitude, longitude and altitude, then speed
     * and bearing in radians, which are set only when driftMode is positive. An all-zero first
     * three slots means no usable reference.
     */
    private static double[] lastLocation = new double[5];

    /**
     * Shared solver detail object. It is cleared before each solve and read afterwards for radius,
     * speed, bearing, the filter flag, satellite counts and times.
     */
    public static RtkSolM rtkSol = new RtkSolM();

    /**
     * System time of the newest epoch consumed by computeFixFromEpochs, which solves only later
     * epochs. resetState sets it one millisecond past the reset time, so an epoch at exactly that
     * time is skipped.
     */
    private static long lastEpochTime = 0L;

    /**
     * Counts solves that end with status -3/5. Once it reaches 3, native state is reset and
     * GnssConverter.convert gets false as its last argument.
     */
    private static int failureCount = 0;
    /**
     * Set by computeFixFromEpochs when the native filter flag is 1 or more; cleared there
     * otherwise and by resetState.
     */
    private static boolean filterActive = false;

    /**
     * Tick time of the last accepted call and the clock's hardware discontinuity count at that
     * call. A gap over 3000 ms or a changed count triggers resetTracking, and -9999 is the value
     * held before any epoch has been seen.
     */
    private static long lastTimestamp = 0L;
    private static int lastDiscontinuityCount = -9999;

    /**
     * Adds one to an UpTunnel counter whose id is i plus one of two bases chosen by z. For
     * example, i = 3 with z false gives 100528.
     */
    public static void reportCount(int i, boolean z) {
        if (!z) {
            i += 100525;
        } else {
            i += 100547;
        }
        UpTunnel.addCount(i);
    }

    // Encodes the status pair as a counter id.
    public static void reportStatus(int[] infos) {
        // Example: status {-3, 5} gives 3*10 + 5 = 35, so counter 100935 is bumped. Signs are
        // dropped, so -3 and 3 map to the same id.
        int abs = Math.abs(infos[0]) * 10;
        int abs2 = abs + Math.abs(infos[1]);
        UpTunnel.addCount(abs2 + 100900);
    }

    /**
     * Uses the same tens-plus-units encoding as reportStatus, offset by 100300 or 100400 depending
     * on tag. For example, {-4, 5} with tag true gives 100445.
     */
    public static void reportStatusDetail(int[] infos, boolean tag) {
        int abs = Math.abs(infos[0]) * 10;
        int abs2 = abs + Math.abs(infos[1]);
        if (!tag) {
            abs2 += 100300;
        } else {
            abs2 += 100400;
        }
        UpTunnel.addCount(abs2);
    }

    // Picks the freshest of the two locations as reference: 0 = first, 1 = second, -1 = none.
    private static void selectReferenceLocation(AmapLocation amapLocation, AmapLocation cellLocation, PositionResult PositionResult, long time) {
        int locationType = -1;
        // Both locations are tried against a 20 s window before the window widens to 10 minutes,
        // so a recent second location wins over a stale first one.
        if (isLocationFresh(amapLocation, 20000L, time)) {
            locationType = 0;
        } else if (isLocationFresh(cellLocation, 20000L, time)) {
            locationType = 1;
        } else if (isLocationFresh(amapLocation, 600000L, time)) {
            locationType = 0;
        } else if (isLocationFresh(cellLocation, 600000L, time)) {
            locationType = 1;
        }
        // The array is cleared first so that, with no fresh location, the reference stays all
        // zeros, which computeFix treats as missing. The speed and bearing slots are zeroed here
        // as well.
        Arrays.fill(lastLocation, 0.0D);
        if (locationType == 0) {
            lastLocation[0] = amapLocation.getLatitude();
            lastLocation[1] = amapLocation.getLongitude();
            lastLocation[2] = amapLocation.getAltitude();
        } else if (locationType == 1) {
            lastLocation[0] = cellLocation.getLatitude();
            lastLocation[1] = cellLocation.getLongitude();
            lastLocation[2] = cellLocation.getAltitude();
        }
        PositionResult.referenceIndex = locationType;
    }

    /**
     * Runs one native solve on a single epoch. It returns null below API 26, when the event, its
     * measurements or its clock is missing, or for a repeated tick time in mode 4. Otherwise it
     * returns a result whose status explains any failure and whose location is set only when the
     * native call returns 1. Modes 0 and 4 may run without a reference position; the other modes
     * need one.
     */
    public static PositionResult computeFix(int mode, long time, GnssMeasurementsEvent2 measurementsEvent, AmapLocation lastLocation1, AmapLocation lastLocation2, boolean tag, int driftMode, double[] optParams) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurementsEvent == null || measurementsEvent.measurements == null || measurementsEvent.clock == null) {
            return null;
        }
        // Only mode 4 drops an epoch that has the same tick time as the previous call. Other modes
        // solve it again, which lets computeFixByMode chain fallbacks on one epoch.
        if (time == lastTimestamp && mode == 4) {
            return null;
        }
        // A gap over 3 s or a hardware clock discontinuity resets tracking and native state before
        // this epoch is processed.
        if (time - lastTimestamp > 3000 || lastDiscontinuityCount != measurementsEvent.clock.hardwareClockDiscontinuityCount) {
            resetTracking();
        }
        lastTimestamp = time;
        lastDiscontinuityCount = measurementsEvent.clock.hardwareClockDiscontinuityCount;
        PositionResult PositionResult = new PositionResult();
        int[] status = PositionResult.status;
        PositionResult.epochCount = measurementsEvent.measurements.size();
        // For modes 2 and 3, when checkTimeout returns false the status becomes -3/3. The
        // reference is still selected, and the method returns at the check below unless the
        // missing-reference case returns first with -3/1.
        if ((mode == 2 || mode == 3) && !LinkStatusMonitor.getInstance().checkTimeout(time)) {
            status[0] = -3;
            status[1] = 3;
        }
        selectReferenceLocation(lastLocation1, lastLocation2, PositionResult, time);
        // Modes other than 0 and 4 fail with -3/1 when selectReferenceLocation found no fresh
        // location.
        if (!(mode == 0 || mode == 4) && lastLocation[0] == 0.0 && lastLocation[1] == 0.0 && lastLocation[2] == 0.0) {
            status[0] = -3;
            status[1] = 1;
            return PositionResult;
        }
        if (status[0] == -3 && status[1] == 3) {
            return PositionResult;
        }
        // A positive driftMode replaces the reference with lastLocation1, including speed and bearing.
        // lastLocation1 must then be non-null.
        if (driftMode > 0) {
            Arrays.fill(lastLocation, 0.0D);
            lastLocation[0] = lastLocation1.getLatitude();
            lastLocation[1] = lastLocation1.getLongitude();
            lastLocation[2] = lastLocation1.getAltitude();
            lastLocation[3] = lastLocation1.getSpeed();
            lastLocation[4] = Math.toRadians(lastLocation1.getBearing());
        }
        // Option vector passed to the native solve. Index 0 is the mode, countConstellations reads
        // indices 0 and 2, and the branches below adjust indices 3, 5, 6 and 7.
        double[] options = new double[]{mode, 15.0D, 0.0D, 7200.0D, 0.0D, 1.0D, 0.0D, 0.0D};

        // Mode 1 lowers index 3 from 7200 to 1800. For modes 0 and 4, driftMode 2 sets index 6 to
        // 1, while driftMode 1 sets index 6 to 2 and index 7 to 1.
        if (!(mode == 0 || mode == 4)) {
            if (1 == mode) {
                options[3] = 1800.0D;
            }
        } else {
            options[5] = 1.0D;
            if (driftMode == 2) {
                options[6] = 1.0D;
            } else if (driftMode == 1) {
                options[6] = 2.0D;
                options[7] = 1.0D;
            }
        }
        // Every earlier failure has already returned, so the status cleared here is 0/0 anyway.
        // The reset drops the previous solve's shared buffers.
        resetSolution(PositionResult);
        // optParams overwrites options from index 1 onward and leaves the mode at index 0, so it
        // may hold at most seven values.
        if (optParams != null) {
            for (int i = 0; i < optParams.length; i++) {
                options[i + 1] = optParams[i];
            }
        }
        // The last argument is true only while failureCount is below 3. A null observation yields
        // status -3/4.
        GnssObservation gnssObservation = GnssConverter.convert(measurementsEvent.measurements, measurementsEvent.clock, time, failureCount < 3);
        if (gnssObservation == null) {
            status[0] = -3;
            status[1] = 4;
            return PositionResult;
        }
        // requirement is the minimum satellite count. For example, mode 0 with option 2 not equal
        // to 1 and GPS plus Galileo observed gives 3 + 2 = 5.
        int requirement = countConstellations(options, gnssObservation.satObservations);
        PositionResult.constellationCount = requirement;
        PositionResult.satelliteNumber = gnssObservation.satNums;
        int result = -1;
        // The native solve is skipped when too few satellites are seen. Mode 4 and a positive
        // driftMode bypass the check.
        if (PositionResult.satelliteNumber < requirement && mode != 4 && driftMode <= 0) {
            status[0] = -4;
            status[1] = 5;
        } else {
            PositionResult.tag = LinkStatusMonitor.getInstance().getLabel();
            // The native call reads lastLocation and options and writes solution, status and
            // rtkSol in place. Only a return value of 1 leads to a location below.
            result = AmapContext.getNativeAbility().rtknchip(gnssObservation, measurementsEvent.elapsedRealtimeMillis, lastLocation, solution, status, options, rtkSol, LinkStatusMonitor.getInstance().getLinkInfo());
        }
        rtkSol.ticktime = measurementsEvent.elapsedRealtimeMillis;
        // A -3/5 status after the solve counts as a failure. At the third one, native and
        // converter state are reset and a counter is reported.
        if (status[0] == -3 && status[1] == 5) {
            failureCount++;
            if (failureCount >= 3) {
                resetState(measurementsEvent.systemTimeMillis);
                UpTunnel.addCount(100727);
            }
        }
        // With a positive driftMode, the reported satellite count is the solver's valid count
        // rather than the observed one.
        if (driftMode > 0) {
            PositionResult.satelliteNumber = rtkSol.valid_sat_nums;
        }
        if (result != 1) {
            return PositionResult;
        }
        double radius = rtkSol.radius;
        double bearing = 0.0D;
        double speedPlane = 0.0D;
        double speedAccuracy = 0.0D;
        // Bearing, speed and the clock drift estimate are taken only when status[1] is 1;
        // otherwise the location carries zero bearing and speed.
        if (PositionResult.status[1] == 1) {
            bearing = rtkSol.bearing;
            speedPlane = rtkSol.speed_plane;
            speedAccuracy = rtkSol.speed_accuracy;
            // clock drift rate times the speed of light
            GnssConverter.referenceRate = rtkSol.dtr[4] * 2.99792458E8D;
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo_core", "soft gnss provide mdfr:" + GnssConverter.referenceRate);
            }
        }
        AmapLocation fixLocation = new AmapLocation("agnss", 13, 0);
        fixLocation.setProvider("agnss");
        // UTC time comes from rtkSol.gpstime truncated to long.
        fixLocation.setLocationUtcTime((long) rtkSol.gpstime);
        // From API 29 on, the tick time is the clock's own nanosecond value. Before that, the
        // event's millisecond time is scaled, so 5000 ms becomes 5,000,000,000 ns.
        if (HeaderConfig.getSystemVersionInt() >= 29) {
            fixLocation.setLocationTickTime(measurementsEvent.clock.elapsedRealtimeNanos);
        } else {
            fixLocation.setLocationTickTime(measurementsEvent.elapsedRealtimeMillis * 1000000L);
        }
        // Altitude is not set on this location; only the longitude and latitude from solution are
        // copied.
        fixLocation.setLongitude(solution[4]);
        fixLocation.setLatitude(solution[5]);
        fixLocation.setAccuracy((float) radius);
        fixLocation.setBearing((float) bearing);
        fixLocation.setSpeed((float) speedPlane);
        fixLocation.setSpeedAccuracyMetersPerSecond((float) speedAccuracy);
        // epochCount is stored as a byte, so counts above 127 wrap; for example, 130 is stored as
        // -126.
        fixLocation.putOptAttr("satelliteCount", (byte) PositionResult.epochCount);
        // The subtype is mode plus 256, so mode 4 gives 260, while computeAgnssFix uses 261.
        fixLocation.setSubType(mode + 256);
        fixLocation.putOptAttr("satunms", PositionResult.satelliteNumber);
        PositionResult.location = fixLocation;
        PositionResult.useType = rtkSol.useType;
        PositionResult.chipSpeedConfidence = rtkSol.chipSpeedConfidence;
        return PositionResult;
    }

    /**
     * Maps a strategy mode to a chain of computeFix modes and moves on only while the result is
     * non-null and has no location. Modes 3, 4 and 6 continue past mode 1 only when tag is true.
     * For example, mode 4 tries 0, then 1, then with tag 3 and 2, each on the same last epoch. An
     * unknown mode returns an empty result with status 0/0.
     */
    public static PositionResult computeFixByMode(int mode, long timeMillis, List<GnssMeasurementsEvent2> measurementsEvents, AmapLocation amapLocation, AmapLocation cellLocation, boolean tag) {
        PositionResult PositionResult;
        switch (mode) {
            case 0:
                return computeFix(0, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            case 1:
                return computeFix(1, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            case 2:
                PositionResult = computeFix(0, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null) {
                    return PositionResult;
                }
                return computeFix(1, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            case 3:
                PositionResult = computeFix(0, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null) {
                    return PositionResult;
                }
                PositionResult = computeFix(1, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null || !tag) {
                    return PositionResult;
                }
                return computeFix(3, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            case 4:
                PositionResult = computeFix(0, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null) {
                    return PositionResult;
                }
                PositionResult = computeFix(1, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null || !tag) {
                    return PositionResult;
                }
                PositionResult = computeFix(3, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null || !tag) {
                    return PositionResult;
                }
                return computeFix(2, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            case 5:
                // Mode 5 solves the whole batch through computeFixFromEpochs with filter false.
                // Mode 6 does the same, then falls back through modes 1, 3 and 2 as mode 4 does.
                return computeFixFromEpochs(timeMillis, measurementsEvents, amapLocation, cellLocation, tag, false);
            case 6:
                PositionResult = computeFixFromEpochs(timeMillis, measurementsEvents, amapLocation, cellLocation, tag, false);
                if (PositionResult == null || PositionResult.location != null) {
                    return PositionResult;
                }
                PositionResult = computeFix(1, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null || !tag) {
                    return PositionResult;
                }
                PositionResult = computeFix(3, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
                if (PositionResult == null || PositionResult.location != null || !tag) {
                    return PositionResult;
                }
                return computeFix(2, timeMillis, selectLatestEpoch(measurementsEvents), amapLocation, cellLocation, tag, 0, null);
            default:
                return new PositionResult();
        }
    }

    /**
     * Solves the latest epoch with the native get3DMA1 call, using satellite data and a best
     * location with their times instead of the reference array. It shares the gap and
     * discontinuity reset with computeFix, but it rejects a repeated tick time in every case. The
     * location is filled only when the native call returns 1.
     */
    public static PositionResult computeAgnssFix(long tickTime, List<GnssMeasurementsEvent2> measurementsEvents, List<AmapSatellite> amapSatellite, long satTime, AmapLocation bestLocation, long locationTime) {
        // time, gps time, longitude, latitude, altitude, accuracy, speed, bearing, speed accuracy
        double[] fixValues = new double[9];
        GnssMeasurementsEvent2 measurementsEvent = selectLatestEpoch(measurementsEvents);
        if (HeaderConfig.getSystemVersionInt() < 26 || measurementsEvent == null || measurementsEvent.measurements == null || measurementsEvent.clock == null) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo_core", "return1");
            }
            return null;
        }
        if (tickTime == lastTimestamp) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo_core", "return2");
            }
            return null;
        }
        if (tickTime - lastTimestamp > 3000 || lastDiscontinuityCount != measurementsEvent.clock.hardwareClockDiscontinuityCount) {
            resetTracking();
        }
        lastTimestamp = tickTime;
        lastDiscontinuityCount = measurementsEvent.clock.hardwareClockDiscontinuityCount;
        PositionResult PositionResult = new PositionResult();
        PositionResult.epochCount = measurementsEvent.measurements.size();
        // These fixed mode-0 options serve only to compute constellationCount; they are not passed
        // to get3DMA1.
        double[] optParams = new double[]{0.0D, 15.0D, 0.0D, 7200.0D, 0.0D, 1.0D, 0.0D, 0.0D};
        resetSolution(PositionResult);
        GnssObservation gnssObservation = GnssConverter.convert(measurementsEvent.measurements, measurementsEvent.clock, tickTime, failureCount < 3);
        int[] status = PositionResult.status;
        if (gnssObservation == null) {
            status[0] = -3;
            status[1] = 4;
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo_core", "return aGnssAlgoInfo1");
            }
            return PositionResult;
        }
        int constellationCount = countConstellations(optParams, gnssObservation.satObservations);
        PositionResult.constellationCount = constellationCount;
        PositionResult.satelliteNumber = gnssObservation.satNums;

        // get3DMA1 writes status and the nine fixValues in place.
        int detect = AmapContext.getNativeAbility().get3DMA1(gnssObservation, measurementsEvent.elapsedRealtimeMillis, amapSatellite,
                satTime, bestLocation, locationTime, status, fixValues);
        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("gnssalgo_core", "detect:" + detect);
        }
        if (status[0] == -3 && status[1] == 5) {
            failureCount++;
            if (failureCount >= 3) {
                resetState(measurementsEvent.systemTimeMillis);
                UpTunnel.addCount(100727);
            }
        }
        if (detect != 1) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo_core", "return aGnssAlgoInfo2");
            }
            return PositionResult;
        }
        // The fix's tick and GPS times are copied into the shared rtkSol so later readers of it
        // see this fix.
        rtkSol.ticktime = (long) fixValues[0];
        rtkSol.gpstime = fixValues[1];
        AmapLocation fixLocation = new AmapLocation("agnss", 13, 0);
        fixLocation.setProvider("agnss");
        fixLocation.setLocationUtcTime((long) fixValues[1]);
        if (HeaderConfig.getSystemVersionInt() >= 29) {
            fixLocation.setLocationTickTime(measurementsEvent.clock.elapsedRealtimeNanos);
        } else {
            fixLocation.setLocationTickTime(measurementsEvent.elapsedRealtimeMillis * 1000000L);
        }
        fixLocation.setLongitude(fixValues[2]);
        fixLocation.setLatitude(fixValues[3]);
        fixLocation.setAltitude(fixValues[4]);
        fixLocation.setAccuracy((float) fixValues[5]);
        fixLocation.setSpeed((float) fixValues[6]);
        fixLocation.setBearing((float) fixValues[7]);
        fixLocation.setSpeedAccuracyMetersPerSecond((float) fixValues[8]);
        fixLocation.putOptAttr("satelliteCount", (byte) PositionResult.epochCount);
        fixLocation.setSubType(261);
        fixLocation.putOptAttr("satunms", PositionResult.satelliteNumber);
        PositionResult.location = fixLocation;
        PositionResult.useType = rtkSol.useType;
        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("gnssalgo_core", "return aGnssAlgoInfo3");
        }
        return PositionResult;

    }

    /**
     * Solves, in list order, every epoch in the batch that is newer than the stored lastEpochTime,
     * each with computeFix mode 4, and returns the last result. If no epoch is new, the result is
     * an empty one with status 0/0. The parameter is overwritten with each solved epoch's time,
     * and that time is written back to the static field or used for a reset afterwards.
     */
    public static PositionResult computeFixFromEpochs(long lastEpochTime, List<GnssMeasurementsEvent2> measurementsEvents, AmapLocation amapLocation, AmapLocation cellLocation, boolean tag, boolean filter) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return null;
        }
        PositionResult PositionResult = new PositionResult();
        Arrays.fill(lastLocation, 0.0D);
        int size = measurementsEvents.size();
        boolean changed = false;
        for (int i = 0; i < size; i++) {
            GnssMeasurementsEvent2 event = measurementsEvents.get(i);
            // only epochs newer than the last processed one
            if (event.systemTimeMillis > PositionSolver.lastEpochTime) {
                changed = true;
                int mode = 0;
                // When filter is set, the last epoch is solved with driftMode = 2, so amapLocation
                // must be non-null then.
                if (i + 1 >= size && filter) {
                    mode = 2;
                    lastEpochTime = event.systemTimeMillis;
                } else {
                    lastEpochTime = event.systemTimeMillis;
                }
                // Because epoch system times are passed as computeFix's time, mode 4's duplicate
                // check compares epoch times.
                PositionResult = computeFix(4, lastEpochTime, event, amapLocation, cellLocation, tag, mode, null);
            }
        }
        // After new epochs, a native filter flag of 1 or more stores the time. Otherwise state is
        // reset just past the last epoch, unless the final solve failed with -3/5 while
        // failureCount is still below 3, in which case only the time is stored.
        if (changed && rtkSol.isFilter >= 1) {
            filterActive = true;
        } else {
            if (!changed) {
                return PositionResult;
            }
            filterActive = false;
            if (PositionResult == null || PositionResult.status[0] != -3 || PositionResult.status[1] != 5 || failureCount >= 3) {
                resetState(lastEpochTime);
                return PositionResult;
            }
        }
        PositionSolver.lastEpochTime = lastEpochTime;
        return PositionResult;
    }

    // Required satellite count: a mode-dependent base plus one per constellation seen.
    private static int countConstellations(double[] optParams, ArrayList<SatObservation> satObservations) {
        // Base 3 by default, which covers mode 4. Mode 0 uses 2 and mode 1 uses 3 when option 2 is
        // 1, otherwise 3 and 4; mode 2 uses 1 and mode 3 uses 2.
        int boundary = 3;
        if (optParams[0] == 0.0D) {
            boundary = (optParams[2] != 1.0D) ? 3 : 2;
        } else if (optParams[0] == 1.0D) {
            boundary = (optParams[2] != 1.0D) ? 4 : 3;
        } else if (optParams[0] == 2.0D) {
            boundary = 1;
        } else if (optParams[0] == 3.0D) {
            boundary = 2;
        }
        Set<String> systemSet = new HashSet<>();
        // Ids are grouped by letter, tested in this order: G, J or S count as one system, then R,
        // E and C. An id containing none of these adds nothing, and the first matching letter
        // wins. For example, G05, R12 and C20 give three systems.
        for (SatObservation satObservation : satObservations) {
            if (satObservation.satId.contains("G") || satObservation.satId.contains("J")
                    || satObservation.satId.contains("S")) {
                systemSet.add("G");
            } else if (satObservation.satId.contains("R")) {
                systemSet.add("R");
            } else if (satObservation.satId.contains("E")) {
                systemSet.add("E");
            } else if (satObservation.satId.contains("C")) {
                systemSet.add("C");
            }
        }
        return boundary + systemSet.size();
    }

    /**
     * Clears the filter flag and sets the epoch cutoff to timestamp + 1. It then reinitialises
     * native and converter state.
     */
    private static void resetState(long timestamp) {
        filterActive = false;
        lastEpochTime = timestamp + 1L;
        AmapContext.getNativeAbility().initState();
        GnssConverter.reset();
    }

    /**
     * Returns the list's last element as the epoch to solve, or null for a null or empty list,
     * which makes computeFix and computeAgnssFix return null.
     */
    private static GnssMeasurementsEvent2 selectLatestEpoch(List<GnssMeasurementsEvent2> measurementsEvents) {
        if (measurementsEvents == null || measurementsEvents.size() == 0) {
            return null;
        }
        return measurementsEvents.get(measurementsEvents.size() - 1);
    }

    /**
     * Any negative first status value counts as failure.
     */
    public static boolean isFailedStatus(int[] status) {
        return status[0] < 0;
    }

    /**
     * Only the pairs -2/1, -3/2 and -9/1 count as retryable.
     */
    public static boolean isRetryStatus(int[] status) {
        if (status[0] == -2 && status[1] == 1) {
            return true;
        }
        if (status[0] == -3 && status[1] == 2) {
            return true;
        }
        return status[0] == -9 && status[1] == 1;
    }

    /**
     * Zeroes the shared solution, rtkSol and this result's status so no values from the previous
     * solve carry over.
     */
    private static void resetSolution(PositionResult PositionResult) {
        Arrays.fill(solution, 0.0D);
        rtkSol.clear();
        Arrays.fill(PositionResult.status, 0);
        PositionResult.useType = -1;
    }

    /**
     * Forgets the last tick time and discontinuity count so the next call starts fresh.
     * resetState(0) leaves a cutoff of 1 ms, so computeFixFromEpochs accepts any epoch after that.
     */
    public static void resetTracking() {
        lastTimestamp = 0L;
        lastDiscontinuityCount = -9999;
        resetState(0L);
    }

    /**
     * A location is fresh when it is present, not at 0,0, and at most timeMillis older than tick.
     * For example, tick 100000 with UTC time 85000 is 15 s old and passes the 20 s window. A UTC
     * time later than tick gives a negative age and also passes.
     */
    private static boolean isLocationFresh(AmapLocation amapLocation, long timeMillis, long tick) {
        if (amapLocation == null) {
            return false;
        }
        if (amapLocation.getLatitude() == 0.0D && amapLocation.getLongitude() == 0.0D) {
            return false;
        }
        return tick - amapLocation.getLocationUtcTime() <= timeMillis;
    }
}
