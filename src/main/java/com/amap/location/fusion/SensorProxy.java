/*
 * Singleton bridge that registers platform sensors on its own handler thread and turns their
 * events into heading, orientation, accelerometer, gyroscope, magnetic, temperature and pressure
 * callbacks on one ISensorListener. Callers set the listener and call requestMode and start3 in
 * either order. A mode requested before the looper exists waits in pendingMode; once the looper is
 * ready, switchMode re-registers sensors for mode 1 (heading plus pressure) or mode 2 (the full
 * bundle), and mode 0 registers none. Each event enters onSensorChanged, which throttles heading
 * to 100 ms and feeds accelerometer and gyroscope samples into SampleAverager windows and magnetic
 * samples into a BufferedSampleInterpolator, so those three streams leave on the shared 40 ms
 * grid.
 */
package com.amap.location.fusion;

import android.hardware.SensorManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.ISensorListener;

public class SensorProxy {
    private static final SensorProxy INSTANCE = new SensorProxy();
    private static final float GRAVITY = 9.80665F;
    /**
     * Minimum elapsed-realtime gap, in milliseconds, between two heading emissions; it is also
     * passed to onSetHeading as the interval argument.
     */
    private static final long UPDATE_INTERVAL_MS = 100L;
    /**
     * Minimum gap in milliseconds between onSetOrientation calls, which are only made in mode 2.
     */
    private static final long ANGLE_INTERVAL_MS = 37L;
    /**
     * Written by switchMode on the handler thread and read by sensor callbacks, hence volatile; 0
     * means nothing registered, and 1 or 2 select the sensor sets in switchMode.
     */
    private volatile int mode = 0;
    /**
     * Holds a mode requested before the handler exists; the looper-prepared callback in start3
     * applies it once, and requestMode clears it when it can post directly.
     */
    private volatile int pendingMode = 0;
    private ISensorListener listener;
    /**
     * Elapsed realtime of the last heading emission; 0 means none yet, so the next qualifying
     * event is emitted at once.
     */
    private long lastUpdateTime;
    private AmapHandler handler;
    private AmapHandlerThread handlerThread;

    private final AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        /** Scratch buffers reused for orientation computation. */
        private final float[] orientation = new float[]{0.0F, 0.0F, 0.0F};
        // Heading, pitch and roll in degrees as computed by computeOrientation; the values persist
        // between calls.
        private final float[] angles = new float[3];
        private final float[] rotation = new float[3];
        private final float[] rotationMatrix = new float[9];
        /** Latest raw readings used to compute heading. */
        private float[] accel = new float[3];
        private float[] magnet = new float[3];
        /** Reusable buffers for emitting decimated sensor batches. */
        private final float[] accelBuf = new float[6];
        private final float[] gyroBuf = new float[6];
        private final float[] magneticBuf = new float[6];
        // Elapsed realtime of the last onSetOrientation call; 0 forces the first call through.
        private long lastSampleTime = 0L;
        // Wall-clock time of the last orientation emission; it starts at construction, so the
        // first elapsed value counts from when the listener object was created.
        private long lastOrientationTime = System.currentTimeMillis();

        // Example: a type 1 reading of (0, 0, 0) is rejected, a type 4 reading of (0, 0, 0)
        // passes, and a type 16 event with only three values is rejected.
        private boolean isValid(int sensor, float[] values) {
            // Gyroscope readings are always valid (uncalibrated ones need six
            // values); other sensors need at least one non-zero axis.
            if (sensor == 16 && values.length < 6) {
                return false;
            } else {
                return sensor == 4 || sensor == 16 || values[0] != 0.0 || values[1] != 0.0 || values[2] != 0.0;
            }
        }

        // Fills angles from the latest accel and magnet readings: heading is taken from the sensor
        // wrapper, while pitch and roll are folded and clamped from the rotation angles using the
        // sign of accel[2].
        private void computeOrientation() {
            try {
                // Derive azimuth from accelerometer+magnetometer, then adjust
                // pitch/roll based on the gravity direction.
                float az = AmapContext.getSignalManager().getSensor().getOrientationFromAccAndMag(accel, magnet);
                // Pitch and roll come from the same two readings (rotation holds azimuth, pitch,
                // roll in radians); with no rotation the last ones stay.
                if (SensorManager.getRotationMatrix(rotationMatrix, null, accel, magnet)) {
                    SensorManager.getOrientation(rotationMatrix, rotation);
                }
                // Radians to degrees, then negatives are wrapped into the 0..360 range; for
                // example -0.5 rad gives -28.6°, which becomes 331.4°.
                angles[0] = (float) Math.toDegrees(az);
                if (angles[0] < 0.0F) {
                    angles[0] += 360.0F;
                } else if (angles[0] > 360.0F) {
                    angles[0] = 360.0F;
                }
                // rotation[1] is rewritten in place when accel[2] is positive. For example 0.3 rad
                // becomes π-0.3 = 2.84, and -0.3 becomes -π+0.3 = -2.84.
                if (rotation[1] > 0.0F) {
                    if (accel[2] > 0.0F) {
                        rotation[1] = (float) (Math.PI - rotation[1]);
                    }
                } else if (accel[2] > 0.0F) {
                    rotation[1] = (float) (-Math.PI - rotation[1]);
                }
                // This undoes or applies the fold. With accel[2] positive, 0.3 rad ends as 17.2°
                // and -0.3 rad as -17.2°. With accel[2] zero or negative, 0.3 rad gives 162.8° and
                // -0.3 rad gives -162.8°.
                if (rotation[1] > 0.0F) {
                    angles[1] = (float) Math.toDegrees(Math.PI - rotation[1]);
                } else {
                    angles[1] = (float) Math.toDegrees(-Math.PI - rotation[1]);
                }
                if (angles[1] < -180.0F) {
                    angles[1] = -180.0F;
                } else if (angles[1] > 180.0F) {
                    angles[1] = 180.0F;
                }
                // Roll is negated and reflected into ±90°. For example, rotation[2] = -120° gives
                // 120°, which reflects to 60°, and +120° gives -120°, which reflects to -60°.
                angles[2] = -((float) Math.toDegrees(rotation[2]));
                if (angles[2] > 90.0F) {
                    angles[2] = 180.0F - angles[2];
                } else if (angles[2] < -90.0F) {
                    angles[2] = -180.0F - angles[2];
                }
                // This clamp only acts when the reflection still lies outside ±90°, for example an
                // input magnitude beyond 270°.
                if (angles[2] < -90.0F) {
                    angles[2] = -90.0F;
                } else if (angles[2] > 90.0F) {
                    angles[2] = 90.0F;
                }
            } catch (Exception e) {
                // Any failure is only logged; angles keep their previous values and are still
                // emitted by the caller.
                ALLog.d(e);
            }
        }

        // Both branches share lastUpdateTime, so heading is emitted at most once per 100 ms
        // whichever source feeds it.
        private void handleOrientationSample(int sensor, float[] vals, long now) {
            // When the platform does not provide an orientation sensor, build
            // heading from accelerometer and magnetometer readings; otherwise
            // forward the heading directly from the sensor stream.
            if (!SensorProxy.getInstance().orientationAvailable) {
                if (sensor == 1) {
                    // This keeps a reference to the event's array, not a copy, and
                    // computeOrientation later reads it.
                    accel = vals;
                } else if (sensor == 2) {
                    magnet = vals;
                } else if (sensor == 14) {
                    // Type 14 writes its bias-corrected field into the existing magnet array, so a
                    // magnet array must already hold at least three slots.
                    if (this.magnet != null && this.magnet.length >= 3 && vals != null) {
                        this.magnet[0] = vals[0] - vals[3];
                        this.magnet[1] = vals[1] - vals[4];
                        this.magnet[2] = vals[2] - vals[5];
                    }
                }
                long elapsed = now - SensorProxy.getLastUpdateTime(SensorProxy.getInstance());
                // Example: the last heading went out at 1000 ms; an event at 1080 ms is skipped,
                // and one at 1100 ms computes and emits a new heading.
                if (SensorProxy.getLastUpdateTime(SensorProxy.getInstance()) == 0L || elapsed >= UPDATE_INTERVAL_MS) {
                    computeOrientation();
                    float heading = angles[0];
                    orientation[0] = angles[1];
                    orientation[1] = angles[2];
                    orientation[2] = heading;
                    ISensorListener listener = SensorProxy.getInstance().listener;
                    if (listener != null) {
                        listener.onSetHeading(now, (int) UPDATE_INTERVAL_MS, heading);
                    }
                    SensorProxy.setLastUpdateTime(SensorProxy.getInstance(), now);
                }
            } else if (sensor == 3) {
                long elapsed = now - SensorProxy.getLastUpdateTime(SensorProxy.getInstance());
                if (SensorProxy.getLastUpdateTime(SensorProxy.getInstance()) == 0L || elapsed >= UPDATE_INTERVAL_MS) {
                    // A type 3 event is taken as heading in vals[0] with the other two angles in
                    // vals[1] and vals[2]; these fill the pitch and roll slots.
                    float heading = vals[0];
                    ISensorListener listener = SensorProxy.getInstance().listener;
                    if (listener != null) {
                        listener.onSetHeading(now, (int) UPDATE_INTERVAL_MS, heading);
                    }
                    SensorProxy.setLastUpdateTime(SensorProxy.getInstance(), now);
                    orientation[0] = vals[1];
                    orientation[1] = vals[2];
                    orientation[2] = heading;
                }
            }
        }

        // Runs only in mode 2. It normalises each motion sample into a six-value buffer and pushes
        // it to its grid: accelerometer and gyroscope go to the averaging windows, and magnetic
        // data goes to the interpolator. Every event type that passes isValid then counts toward
        // the 37 ms orientation emission.
        private void handleSensorSample(int sensor, long sampleTime, float[] vals, long now) {
            if (!isValid(sensor, vals)) {
                return;
            }
            switch (sensor) {
                case 1:
                    // Convert to units of g; the unused extra slots are
                    // filled with 1000.
                    accelBuf[0] = vals[0] / GRAVITY;
                    accelBuf[1] = vals[1] / GRAVITY;
                    accelBuf[2] = vals[2] / GRAVITY;
                    accelBuf[3] = 1000.0F;
                    accelBuf[4] = 1000.0F;
                    accelBuf[5] = 1000.0F;
                    SensorProxy.getAccelWindow(SensorProxy.getInstance()).pushSample(sampleTime, accelBuf);
                    break;
                case 2:
                    // Calibrated magnetic values pass through unchanged, and the remaining three
                    // slots carry the same 1000 filler as the accelerometer.
                    magneticBuf[0] = vals[0];
                    magneticBuf[1] = vals[1];
                    magneticBuf[2] = vals[2];
                    magneticBuf[3] = 1000.0F;
                    magneticBuf[4] = 1000.0F;
                    magneticBuf[5] = 1000.0F;
                    SensorProxy.getMagneticInterpolator(SensorProxy.getInstance()).push(sampleTime, magneticBuf);
                    break;
                case 3:
                case 6:
                case 7:
                case 13:
                default:
                    break;
                case 4:
                    gyroBuf[0] = vals[0];
                    gyroBuf[1] = vals[1];
                    gyroBuf[2] = vals[2];
                    gyroBuf[3] = 1000.0F;
                    gyroBuf[4] = 1000.0F;
                    gyroBuf[5] = 1000.0F;
                    SensorProxy.getGyroWindow(SensorProxy.getInstance()).pushSample(sampleTime, gyroBuf);
                    break;
                case 14:
                    // This mirrors type 16: the first three slots hold the reading minus its bias
                    // (vals[3..5]), and the last three hold the raw reading.
                    magneticBuf[0] = vals[0] - vals[3];
                    magneticBuf[1] = vals[1] - vals[4];
                    magneticBuf[2] = vals[2] - vals[5];
                    magneticBuf[3] = vals[0];
                    magneticBuf[4] = vals[1];
                    magneticBuf[5] = vals[2];
                    SensorProxy.getMagneticInterpolator(SensorProxy.getInstance()).push(sampleTime, magneticBuf);
                    break;
                case 16:
                    // Uncalibrated gyro also carries the estimated bias; emit
                    // the bias-corrected rates followed by the raw rates.
                    gyroBuf[0] = vals[0] - vals[3];
                    gyroBuf[1] = vals[1] - vals[4];
                    gyroBuf[2] = vals[2] - vals[5];
                    gyroBuf[3] = vals[0];
                    gyroBuf[4] = vals[1];
                    gyroBuf[5] = vals[2];
                    SensorProxy.getGyroWindow(SensorProxy.getInstance()).pushSample(sampleTime, gyroBuf);
                    break;
            }
            // Throttled on elapsed realtime, while elapsedMs is measured on the wall clock since
            // the previous emission; the two clocks are independent.
            if (lastSampleTime == 0L || now - lastSampleTime >= ANGLE_INTERVAL_MS) {
                lastSampleTime = now;
                int elapsedMs = (int) (System.currentTimeMillis() - lastOrientationTime);
                lastOrientationTime = System.currentTimeMillis();
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetOrientation(now, elapsedMs, orientation[0], orientation[1], orientation[2]);
                }
            }
        }

        private void notifyTemperature(int sensor, float[] vals, long now) {
            // Types 7 and 13 both report temperature in vals[0]; -1 is passed as the interval
            // because these events are not resampled.
            if (sensor == 7 || sensor == 13) {
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetTemperature(now, -1, vals[0]);
                }
            }
        }

        private void notifyPressure(int sensor, float[] vals, long now) {
            // Type 6 events report pressure from vals[0], again with -1 as the interval.
            if (sensor == 6) {
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetPressure(now, -1, vals[0]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(int sensor, int accuracy, long sampleTime, float[] vals) {
            try {
                // A millisecond elapsed-realtime clock drives every throttle below; the sensor's
                // own sampleTime is used only for the resampling grids.
                long now = AmapContext.getPlatformStatus().getElapsedRealtime();
                if (SensorProxy.getMode(SensorProxy.getInstance()) != 0) {
                    handleOrientationSample(sensor, vals, now);
                }
                if (SensorProxy.getMode(SensorProxy.getInstance()) == 2) {
                    handleSensorSample(sensor, sampleTime, vals, now);
                }
                notifyTemperature(sensor, vals, now);
                notifyPressure(sensor, vals, now);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    };

    /**
     * Receives 40 ms averages from the accelerometer window, converts the nanosecond grid time to
     * milliseconds, and reports 40 as the interval.
     */
    private final SampleAverager accelWindow = new SampleAverager(new SampleAverager.AverageSink() {
        @Override
        public void onAverage(long timestampNs, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetAccelerometer(timestampNs / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }
        }
    });

    private final SampleAverager gyroWindow = new SampleAverager(new SampleAverager.AverageSink() {
        @Override
        public void onAverage(long timestampNs, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetGyroscope(timestampNs / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }
        }
    });

    /**
     * The interpolator emits magnetic values at each 40 ms grid boundary; they are forwarded in
     * the same millisecond and 40 ms form as the averaged streams.
     */
    private final BufferedSampleInterpolator magneticInterpolator = new BufferedSampleInterpolator(new BufferedSampleInterpolator.SampleSink() {
        @Override
        public void onSample(long timestampNs, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener listener = SensorProxy.getInstance().listener;
                if (listener != null) {
                    listener.onSetMagnetic(timestampNs / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }
        }
    });

    /**
     * Evaluated once, when the singleton is constructed; it decides both the heading path in
     * handleOrientationSample and whether registerOrientation registers anything.
     */
    private final boolean orientationAvailable = AmapContext.getSignalManager().getSensor().getDefaultSensor(3) != null;

    private SensorProxy() {
    }

    public static SensorProxy getInstance() {
        return INSTANCE;
    }

    public void setListener(ISensorListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized with start3 so a request cannot slip between the handler check and the
     * pending-mode hand-off. Once a handler exists, the switch runs on the handler thread, where
     * sensor callbacks are also delivered.
     */
    public synchronized void requestMode(final int targetMode) {
        ALLog.i("sensorpxy", "updateLocationSensor,mode:" + targetMode + " init:" + (handler != null));
        if (handler != null) {
            // Clearing pendingMode stops an older queued request from being re-applied after a
            // newer posted one.
            pendingMode = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SensorProxy.getInstance().switchMode(targetMode);
                }
            });
        } else {
            pendingMode = targetMode;
        }
    }

    /**
     * Creates the handler thread only on the first call. The handler is built in the looper
     * callback, and any mode requested earlier is applied there.
     */
    public synchronized void start3() {
        if (handlerThread == null) {
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("sensorpxy", 0, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    // Takes the same lock as requestMode, so setting handler and reading
                    // pendingMode happen as one step relative to a concurrent request.
                    synchronized (SensorProxy.getInstance()) {
                        SensorProxy.getInstance().handler = AmapContext.getHandlerThreadManager().createHandler(SensorProxy.getInstance().handlerThread.getAmapLooper(), null);
                        ALLog.i("sensorpxy", "sensor init");
                        if (pendingMode != 0) {
                            SensorProxy.getInstance().switchMode(pendingMode);
                        }
                    }
                }
            });
            handlerThread.start();
        }
    }

    private void registerAccelerometer(int sensorDelay) {
        // Passing handler makes callbacks arrive on the proxy's thread, so registration must
        // happen after the looper callback has set it.
        AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 1, sensorDelay, 0, handler);
    }

    private void registerGyroSensor(int sensorDelay) {
        // Prefers type 16, with its bias values, when present; otherwise it falls back to type 4.
        // handleSensorSample lays out both types in the gyroscope buffer.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(16) == null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 4, sensorDelay, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 16, sensorDelay, 0, handler);
        }
    }

    private boolean registerOrientation() {
        if (this.orientationAvailable) {
            // Uses a fixed delay of 2 regardless of the mode's chosen rate.
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 3, 2, 0, handler);
            return true;
        }
        return false;
    }

    private void registerRotationSensor(int sensorDelay) {
        // Registers a magnetic source: type 14 if the device has one, else type 2. Both are
        // handled in the heading and magnetic paths.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(14) == null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 2, sensorDelay, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 14, sensorDelay, 0, handler);
        }
    }

    private void registerTemperature() {
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(7) != null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 7, 2, 0, handler);
        }
    }

    private void registerPressure() {
        // Registered with delay 3, without first checking that a default sensor exists, unlike the
        // temperature registration.
        AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 6, 3, 0, handler);
    }

    /**
     * Any change of mode first unregisters every sensor on the shared listener, then registers the
     * new set; mode 0 therefore just stops all sensors.
     */
    private void switchMode(int newMode) {
        if (newMode != mode) {
            AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
            if (newMode == 1) {
                boolean useRotationFallback = false;
                // In mode 1, choose between orientation sensor and manual
                // accelerometer+magnetometer sampling based on hardware support.
                if (!registerOrientation()) {
                    useRotationFallback = true;
                }
                if (useRotationFallback) {
                    registerAccelerometer(2);
                    registerRotationSensor(2);
                }
                registerPressure();
            } else if (newMode == 2) {
                // In mode 2, collect the full sensor bundle (accel, gyro,
                // magnetic, orientation, temperature, pressure) with a
                // cloud-tunable sensor rate.
                int delay = AmapCloudManager.getInstance().getCloud("sensorfreq", -1);
                // A missing cloud value arrives as -1, so any negative value falls back to a delay
                // of 1.
                if (delay < 0) {
                    delay = 1;
                }
                registerAccelerometer(delay);
                registerGyroSensor(delay);
                registerRotationSensor(delay);
                registerOrientation();
                registerTemperature();
                registerPressure();
            }
        }
        // Assigned after registration, so callbacks only see the new mode once its sensors are set
        // up; an unchanged mode rewrites the same value.
        mode = newMode;
    }

    /**
     * These static accessors let the anonymous listener and sinks reach instance state through
     * getInstance.
     */
    public static int getMode(SensorProxy input) {
        return input.mode;
    }

    public static long getLastUpdateTime(SensorProxy input) {
        return input.lastUpdateTime;
    }

    public static long setLastUpdateTime(SensorProxy input, long value) {
        input.lastUpdateTime = value;
        return value;
    }

    public static SampleAverager getAccelWindow(SensorProxy input) {
        return input.accelWindow;
    }

    public static SampleAverager getGyroWindow(SensorProxy input) {
        return input.gyroWindow;
    }

    public static BufferedSampleInterpolator getMagneticInterpolator(SensorProxy input) {
        return input.magneticInterpolator;
    }

    public static AmapHandler setHandler(SensorProxy input, AmapHandler value) {
        input.handler = value;
        return value;
    }

    public static AmapHandlerThread getHandlerThread(SensorProxy input) {
        return input.handlerThread;
    }

    public static int getPendingMode(SensorProxy input) {
        return input.pendingMode;
    }

    public static boolean hasOrientationSensor(SensorProxy input) {
        return input.orientationAvailable;
    }

    public static ISensorListener getListener(SensorProxy input) {
        return input.listener;
    }

    public static void applyMode(SensorProxy input, int mode) {
        input.switchMode(mode);
    }
}
