/*
 * An ISensorManager that holds no fields: each of its eight methods looks up
 * LazySensorManager.getInstance() at call time, forwards its arguments unchanged and returns the
 * provider's answer. Listener bookkeeping, threading and repeated registrations are therefore the
 * provider's affair, so changing that behaviour means changing the provider, not this class.
 */
package app.sensor;

import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;

import location.signal.provider.LazySensorManager;

/**
 * The sensor manager that the signal manager hands out; sensors are not shared, so every call
 * goes straight to the provider.
 */
public class SensorManagerImpl implements ISensorManager {

    /**
     * The handler goes through as given; which thread delivers sensor events is decided by the
     * provider.
     */
    @Override
    public boolean registerListener(AmapSensorEventListener listener, int type, int rate, int maxReportLatency, AmapHandler handler) {
        return LazySensorManager.getInstance().registerListener(listener, type, rate, maxReportLatency, handler);
    }

    @Override
    public void unregisterListener(AmapSensorEventListener listener, int type) {
        LazySensorManager.getInstance().unregisterListener(listener, type);
    }

    /**
     * This overload carries no type, unlike the one above; how widely it unregisters is left to
     * the provider.
     */
    @Override
    public void unregisterListener(AmapSensorEventListener listener) {
        LazySensorManager.getInstance().unregisterListener(listener);
    }

    @Override
    public boolean requestTriggerSensor(AmapTriggerEventListener listener, int type) {
        return LazySensorManager.getInstance().requestTriggerSensor(listener, type);
    }

    @Override
    public boolean cancelTriggerSensor(AmapTriggerEventListener listener, int type) {
        return LazySensorManager.getInstance().cancelTriggerSensor(listener, type);
    }

    @Override
    public AmapSensor getDefaultSensor(int type) {
        return LazySensorManager.getInstance().getDefaultSensor(type);
    }

    /**
     * The acc and mag arrays reach the provider as they are; no length or null check happens here.
     */
    @Override
    public float getOrientationFromAccAndMag(float[] acc, float[] mag) {
        return LazySensorManager.getInstance().getOrientationFromAccAndMag(acc, mag);
    }

    @Override
    public boolean isPressureWithHighQuality() {
        return LazySensorManager.getInstance().isPressureWithHighQuality();
    }
}
