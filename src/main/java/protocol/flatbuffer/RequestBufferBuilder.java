package protocol.flatbuffer;

import com.amap.location.support.AmapContext;
import com.amap.location.support.header.THeader;
import com.amap.location.support.log.ALLog;

import rentatia.BatchBuilder;

import java.util.List;

public class RequestBufferBuilder extends BufferBuilder {
    public RequestBufferBuilder() {
        // Starts the shared buffer at 1000 bytes.
        super(1000);
    }

    public byte[] buildRequest(byte flags, String payload, byte productId, String packageName, String productVersion, byte osVersion, String imei, String imsi, String utdid, String adiu, long deviceMac, String brand, String model, String license, String mapKey, List<Long> timestamps, List<String> headers) {
        // The writer is reused across calls, so it must be reset first or the previous request's
        // bytes would stay in the buffer.
        super.reset();
        try {
            // FlatBuffers does not allow creating strings or vectors while a table is open, so
            // every string offset is made before startTHeader.
            int createString = this.writer.createString(payload);
            int createString2 = this.writer.createString(packageName);
            int createString3 = this.writer.createString(productVersion);
            int createString4 = this.writer.createString(imei);
            int createString5 = this.writer.createString(imsi);
            int createString6 = this.writer.createString(utdid);
            int createString7 = this.writer.createString(adiu);
            int createString8 = this.writer.createString(brand);
            int createString9 = this.writer.createString(model);
            int createString10 = this.writer.createString(license);
            int createString11 = this.writer.createString(mapKey);
            // The nested header table closes before the vectors and the outer table start, and its
            // offset is kept for addMeta.
            THeader.startTHeader(this.writer);
            THeader.addProductId(this.writer, productId);
            THeader.addPackageName(this.writer, createString2);
            THeader.addProductVerion(this.writer, createString3);
            THeader.addOsVer(this.writer, osVersion);
            THeader.addImei(this.writer, createString4);
            THeader.addImsi(this.writer, createString5);
            THeader.addUtdid(this.writer, createString6);
            THeader.addAdiu(this.writer, createString7);
            THeader.addDeviceMac(this.writer, deviceMac);
            THeader.addBrand(this.writer, createString8);
            THeader.addModel(this.writer, createString9);
            THeader.addLicense(this.writer, createString10);
            THeader.addMapkey(this.writer, createString11);
            int endTHeader = THeader.endTHeader(this.writer);
            // An offset of 0 means no vector was written; a null or empty list leaves it at 0 and
            // the field is skipped later.
            int timestampsVector = 0;
            if (timestamps != null && timestamps.size() > 0) {
                long[] values = new long[timestamps.size()];
                for (int i = 0; i < timestamps.size(); i++) {
                    Long value = timestamps.get(i);
                    // A null element becomes 0, so the array keeps one slot per list entry: [5,
                    // null, 7] gives [5, 0, 7].
                    if (value != null) {
                        values[i] = value.longValue();
                    } else {
                        values[i] = 0;
                    }
                }
                timestampsVector = BatchBuilder.createTimestampsVector(this.writer, values);
            }
            int headersVector = 0;
            if (headers != null && headers.size() > 0) {
                int[] offsets = new int[headers.size()];
                // Each header string is written before the vector that lists their offsets, in
                // list order.
                for (int i = 0; i < headers.size(); i++) {
                    offsets[i] = this.writer.createString(headers.get(i));
                }
                headersVector = BatchBuilder.createHeadersVector(this.writer, offsets);
            }
            BatchBuilder.startHeader(this.writer);
            BatchBuilder.addFlags(this.writer, flags);
            BatchBuilder.addPayload(this.writer, createString);
            // The timestamp is in seconds: a clock reading of 12345 ms is stored as 12.
            BatchBuilder.addTimestamp(this.writer, AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000);
            BatchBuilder.addMeta(this.writer, endTHeader);
            // Only a positive offset is added, so a list that was null or empty leaves its field
            // out of the table.
            if (timestampsVector > 0) {
                BatchBuilder.addHeaders(this.writer, timestampsVector);
            }
            if (headersVector > 0) {
                BatchBuilder.addRecords(this.writer, headersVector);
            }
            // finishBuffer writes the root offset, and sizedByteArray returns just the bytes in
            // use rather than the whole buffer.
            BatchBuilder.finishBuffer(this.writer, BatchBuilder.endHeader(this.writer));
            return this.writer.sizedByteArray();
        } catch (Throwable e) {
            ALLog.e("RequestBufferBuilder", e);
            return null;
        }
    }
}
