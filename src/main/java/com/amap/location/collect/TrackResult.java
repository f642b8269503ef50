package com.amap.location.collect;

/** Samples made from accepted GPS fixes, and the rules they are made by. */
public class TrackResult {

    /** A sample as the fuser (type 0) and the track collector (type 1) make it. */
    public static class Frame extends CollectData.Sample {
        public Frame(int type, byte[] payload) {
            super(type, payload);
        }
    }

    public static class Settings {
        /** Whether cells with out-of-range identities are left out of samples. */
        public static boolean validateCells = true;
        /** Metres a fix must be from the last sampled one. */
        public static int minMoveMeters = TrackCollector.MIN_MOVE_METERS;
        /** Above this speed (m/s) a sample keeps no Wi-Fi; 0 keeps it at any speed. */
        public static float speedLimit = 0;
    }
}
