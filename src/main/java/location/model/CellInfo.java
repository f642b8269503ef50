package location.model;

import java.util.List;

/**
 * The serving cell a location reply describes, as LocationResponse carries it. The APS codecs
 * that fill it (ApsV56Codec2, ApsResponseConverter) bring the fields they set; the reply carries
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
    private ShortRecord record;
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

    public void setNeighbors(List<LongRecord> neighbors) {
        this.neighbors = neighbors;
    }
}
