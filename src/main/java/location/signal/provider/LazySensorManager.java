/*
 * Gives callers one shared sensor manager whose implementation the AmapContext signal provider
 * creates on first use. Listener registration, trigger sensors, default sensor lookup, pressure
 * quality and the orientation calculation all forward to that one cached delegate. The provider is
 * not touched until the first forwarded call.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;

/**
 * 传感器模块信息获取
 */
public class LazySensorManager extends LazyDelegate<ISensorManager> implements ISensorManager {
    /**
     * Created at class load; the private constructor keeps it the only instance, so registrations
     * and unregistrations share one delegate.
     */
    private static final LazySensorManager instance = new LazySensorManager();

    private LazySensorManager() {
        super();
    }

    public static LazySensorManager getInstance(){
        return instance;
    }

    /**
     * Reached only through getDelegate, which holds the lock while calling it.
     */
    @Override
    public ISensorManager createDelegate() {
        return createSensorManager();
    }

    @Override
    public boolean cancelTriggerSensor(AmapTriggerEventListener listener, int sensorType) {
        return getDelegate().cancelTriggerSensor(listener, sensorType);
    }

    @Override
    public AmapSensor getDefaultSensor(int sensorType) {
        return getDelegate().getDefaultSensor(sensorType);
    }

    /**
     * The accelerometer and magnetometer arrays go to the delegate as given; any length or null
     * handling belongs to the delegate.
     */
    @Override
    public float getOrientationFromAccAndMag(float[] accValues, float[] magValues) {
        return getDelegate().getOrientationFromAccAndMag(accValues, magValues);
    }

    @Override
    public boolean isPressureWithHighQuality() {
        return getDelegate().isPressureWithHighQuality();
    }

    /**
     * Sensor type, sampling period, report latency and handler are passed on untouched, so the
     * delegate defines their valid ranges and units.
     */
    @Override
    public boolean registerListener(AmapSensorEventListener listener, int sensorType, int samplingPeriod, int maxReportLatency, AmapHandler handler) {
        return getDelegate().registerListener(listener, sensorType, samplingPeriod, maxReportLatency, handler);
    }

    @Override
    public boolean requestTriggerSensor(AmapTriggerEventListener listener, int sensorType) {
        return getDelegate().requestTriggerSensor(listener, sensorType);
    }

    /**
     * Two unregister overloads: this one passes only the listener, the next one adds a sensor
     * type, and each goes straight to the same delegate.
     */
    @Override
    public void unregisterListener(AmapSensorEventListener listener) {
        getDelegate().unregisterListener(listener);
    }

    @Override
    public void unregisterListener(AmapSensorEventListener listener, int sensorType) {
        getDelegate().unregisterListener(listener, sensorType);
    }

    /**
     * Calls the signal provider each time; the forwarding methods reuse the cached result instead.
     */
    public ISensorManager createSensorManager() {
        return AmapContext.getSignalProvider().createSensorProvider();
    }
}
