/*
 * Bundles one batch of GNSS measurements and their receiver clock with two timestamps taken when
 * the object is built. The object is Serializable and its fields are public, so callers read and
 * set them directly. toString lists the clock and then each measurement, one per line.
 */
package app.gnss.observation;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.io.Serializable;
import java.util.List;

public class GnssMeasurementsEvent2 implements Serializable {
    private static final long serialVersionUID = 1L;
    public long systemTimeMillis;
    public long elapsedRealtimeMillis;
    public AmapGnssClock clock;
    public List<AmapGnssMeasurement> measurements;

    public boolean valid;

    public GnssMeasurementsEvent2(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
        this.clock = clock;
        this.measurements = measurements;

        // Both stamps come from the platform at construction, not from the GNSS clock, so they
        // mark when this object was created.
        this.systemTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        this.elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("[ AmapGnssMeasurementsEvent:\n\n");
        str.append(clock.toString());
        str.append("\n");

        for (AmapGnssMeasurement measurement : measurements) {
            str.append(measurement.toString());
            str.append("\n");
        }
        str.append("]");
        return str.toString();
    }
}
