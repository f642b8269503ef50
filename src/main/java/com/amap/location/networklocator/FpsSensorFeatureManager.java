/*
 * Process-wide singleton that samples the light and pressure sensors on its own handler thread and
 * copies recent readings, plus two GNSS C/N0 counts, into an AmapFps. start creates the thread,
 * and only the looper-ready callback creates the handler and sets active. Until then,
 * registerSensors and unregisterSensors do nothing. listening guards against double registration,
 * while fillFps may be called at any time and reports 0 for readings that are missing or too old.
 * stop unregisters, quits the thread and clears active, after which start can run again.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;

public class FpsSensorFeatureManager {

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private volatile static FpsSensorFeatureManager instance;
    private boolean listening;
    /**
     * It is volatile because it is set inside the looper-prepared callback and read from callers'
     * threads.
     */
    private volatile boolean active;

    /**
     * Timestamps come from elapsed realtime; 0 means no reading has arrived yet, which isFresh
     * treats as stale.
     */
    private long pressureTime;
    private float pressureValue;

    private long lightTime;
    private float lightValue;

    private AmapHandlerThread handlerThread;
    private AmapHandler handler;
    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timeInMillis, float[] values) {
            switch (sensorType) {
                case 6: // pressure
                    setPressureValue(values[0]);
                    break;
                case 5: // light
                    setLightValue(values[0]);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {

        }
    };

    public static FpsSensorFeatureManager getInstance() {
        if (null == instance) {
            synchronized (FpsSensorFeatureManager.class) {
                if (null == instance) {
                    instance = new FpsSensorFeatureManager();
                }
            }
        }
        return instance;
    }

    private FpsSensorFeatureManager() {
    }

    public boolean isEnabled() {
        return listening;
    }

    private void setLightValue(float value) {
        lightValue = value;
        lightTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    private void setPressureValue(float value) {
        // Readings above 10000 are clipped, so 12000 is stored as 10000.
        pressureValue = value > 10000 ? 10000 : value;
        pressureTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    public void unregisterSensors() {
        if (!active) {
            return;
        }
        if (!listening) {
            return;
        }
        // The flag is cleared before the calls, so even if unregistering throws, a later
        // registerSensors will try again.
        listening = false;
        try {
            if (NetworkLocatorConfig.fpsSensorEnabled) {
                // 5: light, 6: pressure
                if (hasSensor(5)) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener, 5);
                }
                if (hasSensor(6)) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener, 6);
                }
            }

            if (handler != null) {
                // This also drops any work still queued on the sensor thread.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
    }

    private boolean hasSensor(int type) {
        return AmapContext.getSignalManager().getSensor().getDefaultSensor(type) != null;
    }

    public void registerSensors() {
        if (!active) {
            return;
        }
        // A second call while listening returns here, so each sensor is registered at most once
        // per listening period.
        if (listening) {
            return;
        }
        listening = true;

        try {
            if (NetworkLocatorConfig.fpsSensorEnabled) {
                // 5: light, 6: pressure; rate 3 is the normal sensor delay
                if (hasSensor(5)) {
                    AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 5, 3, 0, handler);
                }
                if (hasSensor(6)) {
                    AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 6, 3, 0, handler);
                }
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
    }

    public void start() {
        if (active) {
            return;
        }
        // If neither sensor exists, start returns without a thread and active stays false, so
        // every later register call is a no-op.
        AmapSensor sensor1 = AmapContext.getSignalManager().getSensor().getDefaultSensor(5);
        AmapSensor sensor2 = AmapContext.getSignalManager().getSensor().getDefaultSensor(6);
        if (sensor1 == null && sensor2 == null) {
            return;
        }
        // stop nulls handlerThread, so a start after stop builds a fresh thread.
        if (handlerThread == null) {
            // priority 10: background thread
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("fpsSensor", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                    active = true;
                    ALLog.i("FpsSensorFeatureManager", "fps sensor init");
                }
            });
            handlerThread.start();
        }
    }

    /**
     * A reading is fresh when it exists and lies within fresh of now in either direction. With now
     * 10000 and time 9000 the gap is 1000, within 1500, so it is fresh; time 0 is always stale.
     */
    private boolean isFresh(long time, int fresh) {
        if (time > 0) {
            if (Math.abs(AmapContext.getPlatformStatus().getElapsedRealtime() - time) > fresh) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void fillFps(AmapFps fps) {
        // All outputs are reset first, so values already in the caller's object never leak
        // through.
        fps.pressureSensorValue = 0;
        fps.lightSensorValue = 0;
        fps.cn0Count[0] = 0;
        fps.cn0Count[1] = 0;
        int fresh = 1500;
        if (isFresh(pressureTime, fresh)) {
            fps.pressureSensorValue = pressureValue;
        }
        if (isFresh(lightTime, fresh)) {
            fps.lightSensorValue = lightValue;
        }

        try {
            // Both counts use the same freshness window. An exception leaves the failing slot and
            // any after it at 0.
            fps.cn0Count[0] = AmapContext.getSignalManager().getGnss().getCn0Count(0, fresh);
            fps.cn0Count[1] = AmapContext.getSignalManager().getGnss().getCn0Count(20, fresh);
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
    }

    public void stop() {
        // This must run while active is still true, since unregisterSensors returns early when
        // inactive.
        unregisterSensors();

        try {
            if (handlerThread != null) {
                handlerThread.quitThread();
                handlerThread = null;
            }
            if (handler != null) {
                handler = null;
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }

        // active is cleared last. If stop runs before the looper callback fired, the thread is
        // still quit and nulled, so a later start builds a new one.
        active = false;
        ALLog.i("FpsSensorFeatureManager", "fps sensor stop");
    }
}
