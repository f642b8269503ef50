/*
 * Buffers game rotation vector readings on a dedicated handler thread for short windows.
 * startSensorThread creates the thread only when GnssAlgoConfig.minSatelliteCount is 1 and the
 * device has the sensor, and it sets enabled once the looper is ready. Until then start, stop and
 * drainSamples do nothing. start registers the listener, clears the buffer and schedules stop 2000
 * ms later, while callers collect readings with drainSamples. release cancels pending work, then
 * posts the unregistering and the thread quit in that order.
 */
package com.amap.location.gnss.algo.core;

import android.hardware.Sensor;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RotationVectorCollector {
    /**
     * Written on the new thread when its looper is ready, and read by the public methods.
     */
    private boolean enabled = false;
    private AmapHandlerThread handlerThread;
    private AmapHandler handler;

    private boolean registered = false;
    /**
     * The listener checks the same limit as a literal 100.
     */
    private final int maxSamples = 100;
    /**
     * Passed to registerListener as the sampling delay.
     */
    private int sensorDelayUs = 200000;
    /**
     * Guarded by samplesLock. The listener appends on the handler thread, and drainSamples and
     * start empty it.
     */
    private List<TimedSample> samples = new ArrayList<>();
    private ReentrantReadWriteLock samplesLock = new ReentrantReadWriteLock();

    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {

        }

        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timeUs, float[] data) {
            if (sensorType != Sensor.TYPE_GAME_ROTATION_VECTOR) {
                return;
            }

            // Needs at least four values per reading; shorter arrays are dropped.
            if (data.length < 4) {
                return;
            }
            samplesLock.readLock().lock();
            try {
                TimedSample timedSample = new TimedSample(timeUs, data);
                // Once 100 samples are buffered, new readings are discarded until drainSamples
                // empties the list.
                if (samples.size() < 100) {
                    samples.add(timedSample);
                }
            } finally {
                samplesLock.readLock().unlock();
            }

        }
    };

    /**
     * Returns everything buffered since the last drain or start, in arrival order, and empties the
     * buffer. Returns an empty list while not enabled.
     */
    public List<TimedSample> drainSamples() {
        List<TimedSample> ret = new ArrayList<>();
        if (enabled) {
            samplesLock.writeLock().lock();
            try {
                ret.addAll(samples);
                samples.clear();
            } finally {
                samplesLock.writeLock().unlock();
            }
        }
        return ret;
    }

    public void start() {
        if (!enabled) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Registering and clearing happen only on the first start of a window; later calls
                // only move the stop deadline.
                if (!registered) {
                    AmapContext.getSignalManager().getSensor()
                            .registerListener(sensorListener, Sensor.TYPE_GAME_ROTATION_VECTOR, sensorDelayUs, 0, handler);
                    samplesLock.writeLock().lock();
                    try {
                        samples.clear();
                    } finally {
                        samplesLock.writeLock().unlock();
                    }
                    ALLog.i("gnssalgo", "GameRotationVector start");
                }
                // Each start cancels the pending stop and schedules a new one. Calls less than
                // 2000 ms apart keep the sensor on, and stopTask unregisters it 2000 ms after the
                // last call.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 2000L);
                registered = true;
            }
        });
    }

    public void stop() {
        if (!enabled) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    ALLog.i("gnssalgo", "GameRotationVector stop");
                }
                registered = false;
            }
        });
    }

    /**
     * Posted with a delay by start. It runs stop, which posts the unregistering to the same
     * handler.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void startSensorThread() {
        // Only a count of 1 uses this sensor; any other value leaves the collector disabled.
        if (GnssAlgoConfig.minSatelliteCount != 1) {
            return;
        }

        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) == null) {
            // Reports code 100225 when the device lacks the sensor, and the collector stays
            // disabled.
            UpTunnel.reportBlockData(100225, "no grv".getBytes());
            return;
        } else {
            ALLog.i("gnssalgo", "模型加载类型:" + GnssAlgoConfig.minSatelliteCount);
        }
        if (handlerThread != null && handler != null) {
            return;
        }
        // The handler and the enabled flag are set in the prepared callback, so start calls made
        // before it runs are ignored.
        handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread(
                "GameRotationVectorSensor",
                10,
                new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                        enabled = true;
                    }
                });
        handlerThread.start();
    }

    public void release() {
        try {
            if (handlerThread == null || handler == null) {
                return;
            }
            // Clears queued callbacks, including a pending stopTask, before the stop and quit are
            // queued.
            handler.removeCallbacksAndMessages(null);
            // stop() posts the unregistering; the thread quits after it.
            stop();
            final AmapHandlerThread thread = handlerThread;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quitThread();
                }
            });
        } catch (Exception ex) {
            ALLog.e("gnssalgo", ex);
        }
    }

}
