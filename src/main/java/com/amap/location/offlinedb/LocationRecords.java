package com.amap.location.offlinedb;

/**
 * Rows of the offline LCL table.
 */
public class LocationRecords {

    /**
     * One cell or Wi-Fi position: lat and lng in the table's integer units, acc in metres, conf
     * 0..100, nb the ids of its neighbours, timestamp in seconds. stored is set when the row is
     * already in the table.
     */
    public static class LocationRecord {
        public boolean main;
        public boolean stored;
        public long id;
        public int lat;
        public int lng;
        public int acc;
        public int conf;
        public String nb;
        public long timestamp;

        public LocationRecord(boolean main, boolean stored, long id, int lat, int lng, int acc, int conf, String nb, long timestamp) {
            this.main = main;
            this.stored = stored;
            this.id = id;
            this.lat = lat;
            this.lng = lng;
            this.acc = acc;
            this.conf = conf;
            this.nb = nb;
            this.timestamp = timestamp;
        }
    }
}
