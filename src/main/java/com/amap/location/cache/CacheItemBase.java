package com.amap.location.cache;

import app.detection.DetectionEntry;

/** Base of the cached upload records. */
public class CacheItemBase {

    /** One collected record: its type and its encoded bytes. */
    public static class Payload implements DetectionEntry {
        private final int type;
        private final byte[] data;

        public Payload(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public int getType() {
            return type;
        }

        public byte[] getData() {
            return data;
        }

        @Override
        public byte[] getPayload() {
            return data;
        }
    }
}
