/*
 * Serializes one location fix and its satellite list into a single byte array, using the builder
 * inherited from BufferBuilderBase. encodeTrack resets the builder and writes the location record,
 * then the satellite vector. It then writes a group record that references both offsets and
 * finishes the buffer, so the nested parts must be written before the group that points at them.
 * Any thrown failure is logged and yields null.
 */
package app.location.rentatia;

import app.flat.builders.ConfigItem;
import app.flat.builders.GroupRef;
import app.flat.builders.TraceSpan;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class TrackEncoder extends BufferBuilderBase {

    public TrackEncoder() {
        super(500);
    }

    /**
     * Each satellite becomes a compact item, rounded and then narrowed: elevation 45.6 becomes 46
     * in a byte, and azimuth 359.6 becomes 360 in a short. An empty list gives an empty vector.
     */
    private int encodeSatellites(List<AmapSatellite> satellites){
        int [] configItems = new int[satellites.size()];
        for (int i=0;i< configItems.length;i++){
            AmapSatellite satellite = satellites.get(i);
            byte svid = (byte)satellite.getSvid();
            byte cn0 = (byte)Math.round(satellite.getCn0());
            byte elevation = (byte)Math.round(satellite.getElevation());
            short azimuth = (short)Math.round(satellite.getAzimuth());
            byte usedInFix = (byte)(satellite.isUsedInFix()?1:0);

            configItems[i]=ConfigItem.createConfigItem(builder,svid,cn0,elevation,azimuth,usedInFix);
        }
        return GroupRef.createOffsetVector(builder,configItems);
    }

    private int encodeLocation(AmapLocation loc){
        long locationTime = loc.getLocationUtcTime();
        long deviceTime = loc.getLocationUtcTime();
        // Degrees are scaled to millionths and truncated, so 116.3971285 becomes 116397128; 180
        // degrees gives 180000000, which is within int range.
        int longitude = (int)(loc.getLongitude()*1E6);
        int latitude = (int)(loc.getLatitude()*1E6);
        int altitude = (int)loc.getAltitude();
        int accuracy = (int)loc.getAccuracy();
        int speed = (int)loc.getSpeed();
        short direction =(short) (int) loc.getBearing();
        // Both optional attributes pass 0 as the fallback argument.
        byte satsInFix = (byte)loc.getOptAttrInt("satelliteCount",0);
        short aveSnr = (short)loc.getOptAttrInt("aveSnr",0);
        return TraceSpan.createTraceSpanFull(builder, locationTime, deviceTime, longitude, latitude, altitude, accuracy, speed, direction, satsInFix, aveSnr);
    }

    public byte[] encodeTrack(AmapLocation loc, List<AmapSatellite> satellites,byte gpsActivity){
        this.reset();
        byte[] ret = null;
        try{
            int posRef = encodeLocation(loc);
            int satRef = encodeSatellites(satellites);
            int traceRef = GroupRef.createGroupRef(builder, posRef, satRef, gpsActivity);
            builder.finish(traceRef);
            ret = builder.sizedByteArray();
        }catch (Throwable e){
            ALLog.e("trackbld", e);
        }
        return ret;
    }
}
