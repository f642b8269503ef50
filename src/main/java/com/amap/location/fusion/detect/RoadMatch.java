package com.amap.location.fusion.detect;

import com.amap.location.support.app.MessageCenter;

/**
 * The road-matched location that a navigating host hands to MessageCenter.setLastLocationMatch,
 * with the matcher's states the detectors read.
 */
public class RoadMatch {

    /**
     * The last match, when the host gave one with these states; otherwise null.
     */
    public static LocationMatch getLastLocationMatch() {
        com.amap.location.type.location.LocationMatch match = MessageCenter.getLastLocationMatch();
        return match instanceof LocationMatch ? (LocationMatch) match : null;
    }

    public static class LocationMatch extends com.amap.location.type.location.LocationMatch {
        /** Match type, tunnel state (2 in a tunnel), road type, and the IMU, GPS and HMM states. */
        public byte matchType;
        public byte tunnelState;
        public byte roadType;
        public int imuType;
        public int gpsType;
        public int hmmType;

        public LocationMatch(String provider, int type, int subType) {
            super(provider, type, subType);
        }

        public byte getMatchType() {
            return matchType;
        }

        public byte getTunnelState() {
            return tunnelState;
        }

        public byte getRoadType() {
            return roadType;
        }

        public int getImuType() {
            return imuType;
        }

        public int getGpsType() {
            return gpsType;
        }

        public int getHmmType() {
            return hmmType;
        }
    }
}
