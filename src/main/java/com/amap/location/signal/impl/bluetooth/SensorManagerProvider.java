package com.amap.location.signal.impl.bluetooth;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Handler;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The system-level sensor provider: Android's SensorManager, with each library listener wrapped
 * once per sensor type. A sensor the device lacks cannot be registered (false) and has no default
 * (null).
 */
public class SensorManagerProvider implements ISensorManager {
    private final SensorManager sensorManager =
            (SensorManager) ((Context) AmapContext.getContext()).getSystemService(Context.SENSOR_SERVICE);
    private final Map<AmapSensorEventListener, Map<Integer, SensorEventListener>> listeners = new HashMap<>();
    private final Map<AmapTriggerEventListener, Map<Integer, TriggerEventListener>> triggers = new HashMap<>();

    @Override
    public synchronized boolean registerListener(final AmapSensorEventListener listener, int type, int rate,
                                                 int maxReportLatency, AmapHandler handler) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor == null || listener == null) {
            return false;
        }
        SensorEventListener wrapper = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                listener.onSensorChanged(event.sensor.getType(), event.accuracy, event.timestamp, event.values);
            }

            @Override
            public void onAccuracyChanged(Sensor changed, int accuracy) {
                listener.onAccuracyChanged(changed.getType(), accuracy);
            }
        };
        Handler androidHandler = handler == null ? null : (Handler) handler.getAndroidHandlerObject();
        if (!sensorManager.registerListener(wrapper, sensor, rate, maxReportLatency, androidHandler)) {
            return false;
        }
        unregisterListener(listener, type);
        Map<Integer, SensorEventListener> byType = listeners.get(listener);
        if (byType == null) {
            byType = new HashMap<>();
            listeners.put(listener, byType);
        }
        byType.put(type, wrapper);
        return true;
    }

    @Override
    public synchronized void unregisterListener(AmapSensorEventListener listener, int type) {
        Map<Integer, SensorEventListener> byType = listeners.get(listener);
        if (byType != null && byType.containsKey(type)) {
            sensorManager.unregisterListener(byType.remove(type));
            if (byType.isEmpty()) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public synchronized void unregisterListener(AmapSensorEventListener listener) {
        Map<Integer, SensorEventListener> byType = listeners.remove(listener);
        if (byType != null) {
            for (SensorEventListener wrapper : byType.values()) {
                sensorManager.unregisterListener(wrapper);
            }
        }
    }

    @Override
    public synchronized boolean requestTriggerSensor(final AmapTriggerEventListener listener, int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor == null || listener == null) {
            return false;
        }
        TriggerEventListener wrapper = new TriggerEventListener() {
            @Override
            public void onTrigger(TriggerEvent event) {
                listener.onTrigger(event.sensor.getType(), event.timestamp, event.values);
            }
        };
        if (!sensorManager.requestTriggerSensor(wrapper, sensor)) {
            return false;
        }
        cancelTriggerSensor(listener, type);
        Map<Integer, TriggerEventListener> byType = triggers.get(listener);
        if (byType == null) {
            byType = new HashMap<>();
            triggers.put(listener, byType);
        }
        byType.put(type, wrapper);
        return true;
    }

    @Override
    public synchronized boolean cancelTriggerSensor(AmapTriggerEventListener listener, int type) {
        Map<Integer, TriggerEventListener> byType = triggers.get(listener);
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (byType == null || !byType.containsKey(type) || sensor == null) {
            return false;
        }
        return sensorManager.cancelTriggerSensor(byType.remove(type), sensor);
    }

    @Override
    public AmapSensor getDefaultSensor(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor == null) {
            return null;
        }
        AmapSensor amapSensor = new AmapSensor();
        amapSensor.name = sensor.getName();
        amapSensor.vendor = sensor.getVendor();
        amapSensor.version = sensor.getVersion();
        amapSensor.type = sensor.getType();
        amapSensor.maxRange = sensor.getMaximumRange();
        amapSensor.resolution = sensor.getResolution();
        amapSensor.power = sensor.getPower();
        amapSensor.minDelay = sensor.getMinDelay();
        amapSensor.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        amapSensor.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        amapSensor.stringType = sensor.getStringType();
        amapSensor.maxDelay = sensor.getMaxDelay();
        amapSensor.id = sensor.getId();
        return amapSensor;
    }

    /**
     * The azimuth in radians (-pi..pi) from an accelerometer and a magnetometer reading; NaN when
     * the two give no rotation (free fall, or no field).
     */
    @Override
    public float getOrientationFromAccAndMag(float[] accValues, float[] magValues) {
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, accValues, magValues)) {
            return Float.NaN;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        return orientation[0];
    }

    @Override
    public boolean isPressureWithHighQuality() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
    }
}
