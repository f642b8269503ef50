package com.amap.location.collect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The packed form of a collected sample as it is cached for upload. */
public class UploadPacket {

    public static class Builder {
        /** The package name (modified UTF-8), then the gzip-compressed payload with its length. */
        public static byte[] build(String packageName, byte[] gzPayload) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(packageName == null ? "" : packageName);
            out.writeInt(gzPayload.length);
            out.write(gzPayload);
            return bytes.toByteArray();
        }
    }
}
