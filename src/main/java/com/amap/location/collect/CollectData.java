package com.amap.location.collect;

/** What collection produces. */
public class CollectData {

    public static class Constants {
        /** Whether fixes without a plausible position or accuracy are kept out of fps samples. */
        public static boolean filterEnabled = true;
        /** The sampling interval (ms) the hot-area intervals are scaled against. */
        public static int baseInterval = 1000;
    }

    /** One collected sample: its type (0 fingerprint, 1 track), the encoded payload and, once packed, its upload header. */
    public static class Sample {
        private final int type;
        private final byte[] payload;
        private byte[] header;

        public Sample(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public byte[] getPayload() {
            return payload;
        }

        public byte[] getHeader() {
            return header;
        }

        public void setHeader(byte[] header) {
            this.header = header;
        }
    }
}
