/*
 * Holds one reply's serving cell as text fields, together with a short record, a list of neighbor
 * records, and the reverse-geocoded address of the fix. Most cell fields can only be written here:
 * mcc, cid, record and neighbors are the only cell fields with getters. Every address field has
 * both a getter and a setter. Nothing is checked or converted, and any field a codec does not set
 * stays null.
 */
package location.model;

import java.util.List;

/**
 * The serving cell a location reply describes, as LocationResponse carries it. The APS codecs
 * that fill it (ApsV56ReplyCodec, ApsResponseConverter) bring the fields they set; the reply carries
 * every value as text, and each codec fills the fields its version sends.
 */
public class CellInfo {
    private String radioType;
    private String signal;
    private String networkType;
    private String mcc;
    private String mnc;
    private String lac;
    private String cid;
    private String psc;
    private String timestamp;
    private String asu;
    private String sourceType;
    private String operator;
    private String extraInfo;
    /**
     * A single record for the serving cell, separate from the neighbor list.
     */
    private ShortRecord record;
    /**
     * Stays null until setNeighbors is called. It is not an empty list.
     */
    private List<LongRecord> neighbors;

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Returned as text exactly as set, so a missing code comes back as null.
     */
    public String getMcc() {
        return this.mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * Read back as the text the codec stored. No numeric parsing happens here.
     */
    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ShortRecord getRecord() {
        return this.record;
    }

    public void setRecord(ShortRecord record) {
        this.record = record;
    }

    public List<LongRecord> getNeighbors() {
        return this.neighbors;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up through
     * getNeighbors.
     */
    public void setNeighbors(List<LongRecord> neighbors) {
        this.neighbors = neighbors;
    }

    // The reverse-geocoded address of the fix, read by NetworkLocationResponse.
    private String adcode;
    /**
     * Each address field is null until its setter runs. A reply that carries no address leaves
     * them all null.
     */
    private String citycode;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * The road is held as an object wrapping its name. Street and number are separate strings.
     */
    private Road road;
    private String street;
    private String number;
    private String aoiName;
    /**
     * Stored by reference like the neighbor list. It may be null or empty when no POI came with
     * the reply.
     */
    private List<Poi> pois;
    private String desc;

    public String getAdcode() { return adcode; }
    public void setAdcode(String adcode) { this.adcode = adcode; }
    public String getCitycode() { return citycode; }
    public void setCitycode(String citycode) { this.citycode = citycode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public Road getRoad() { return road; }
    public void setRoad(Road road) { this.road = road; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String aoiName) { this.aoiName = aoiName; }
    public List<Poi> getPois() { return pois; }
    public void setPois(List<Poi> pois) { this.pois = pois; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    /**
     * Holds only the road's name, fixed at construction.
     */
    public static class Road {
        private final String name;

        public Road(String name) { this.name = name; }
        public String getName() { return name; }
    }

    /** A point of interest near the fix; its key is the POI's name. */
    public static class Poi {
        /**
         * Fixed at construction. It has no setter.
         */
        private final String key;

        public Poi(String key) { this.key = key; }
        public String getKey() { return key; }
    }
}
