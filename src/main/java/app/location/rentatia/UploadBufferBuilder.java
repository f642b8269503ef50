/*
 * Builds two FlatBuffers messages on a 5 KB reusable buffer. One is an upload RouteTable holding
 * raw location bytes, optional trace bytes and a vector of typed detection payloads; the other is
 * a THeader of app and device identity values from HeaderConfig. Each method resets the builder,
 * creates children before the root table, finishes, and returns a copy of the bytes, or null when
 * input is missing or building throws.
 */
package app.location.rentatia;

import app.detection.DetectionEntry;
import app.flat.builders.NoteEntry;
import app.flat.builders.RouteTable;

import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.header.THeader;
import com.amap.location.support.log.ALLog;

import java.util.List;

/**
 * 上传消息的Builder
 */
public class UploadBufferBuilder extends BufferBuilderBase {
    public UploadBufferBuilder() {
        super(5 * 1024);
    }

    private String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns null when inputDetects is null or empty, or when tt_locations is null.
     */
    public byte[] buildUpload(byte[] tt_locations, byte[] traceBytes, List<? extends DetectionEntry> inputDetects) {
        if (inputDetects == null) {
            return null;
        }
        byte[] sbfCompat = null;
        try {
            int size = inputDetects.size();
            if (size > 0 && tt_locations != null) {
                // Reset only after the inputs pass the checks, so an early return leaves the
                // builder untouched.
                reset();
                int srcBytesVecOffset = RouteTable.createPayloadVector(builder, tt_locations);
                // Stays 0 when no trace bytes are given.
                int dewBytesVecOffset = 0;
                int[] detectsOffset = new int[size];
                for (int i = 0; i < size; i++) {
                    DetectionEntry detect = inputDetects.get(i);
                    // Each detection becomes a byte vector of its payload wrapped in a NoteEntry,
                    // with its type narrowed to a byte.
                    int vecOffset = NoteEntry.createByteVector(builder, detect.getPayload());
                    detectsOffset[i] = NoteEntry.createNoteEntry(builder, (byte) detect.getType(), vecOffset);
                }
                // Built after every NoteEntry exists, as the vector only holds their offsets.
                int dewsVecOffset = RouteTable.createOffsetVector(builder, detectsOffset);

                if (traceBytes != null) {
                    dewBytesVecOffset = RouteTable.createByteVector(builder, traceBytes);
                }
                int uploadOffset = RouteTable.createRouteTable(builder, srcBytesVecOffset, dewBytesVecOffset, dewsVecOffset);

                builder.finish(uploadOffset);

                sbfCompat = builder.sizedByteArray();
                return sbfCompat;
            }
        } catch (Throwable e) {
            ALLog.e("UploadBufferBuilder", e);
        }
        return sbfCompat;
    }

    public byte[] buildHeader() {
        reset();
        byte[] sbfCompat = null;
        try {
            int appName = builder.createString(HeaderConfig.getPackageName());
            int version = builder.createString(HeaderConfig.getProductVersion());
            int adiu = builder.createString(HeaderConfig.getAdiu());
            int tid = builder.createString(HeaderConfig.getTid());
            // Only diu and IMSI are replaced with "" when null here; other values rely on
            // RobustFlatBufferBuilder to write an empty string if writing fails.
            int diu = builder.createString(orEmpty(HeaderConfig.getDiu()));
            int imei = builder.createString(orEmpty(HeaderConfig.getImsi()));

            // The device MAC string is stored as a long.
            long im = AmapWifi.macToLong(HeaderConfig.getDeviceMacString());

            int manufacture = builder.createString(HeaderConfig.getManufacturer());
            // 设备名称
            int model = builder.createString(HeaderConfig.getDeviceMode());
            int userKey = builder.createString(HeaderConfig.getLicense());
            int adiuKey = builder.createString(HeaderConfig.getMapkey());

            // The system version is narrowed to a byte.
            int headerOffset = THeader.createTHeader(builder, HeaderConfig.getProductId(), appName, version,
                    ((byte) HeaderConfig.getSystemVersionInt()), adiu, tid, diu, imei, im, manufacture,
                    model, userKey, adiuKey);

            builder.finish(headerOffset);

            sbfCompat = builder.sizedByteArray();
        } catch (Exception e) {
            ALLog.e("UploadBufferBuilder", e);
        }
        return sbfCompat;
    }
}
