/*
 * Mutable holder for the parts of a location reply: cell data, positions, neighbouring results,
 * text fields, raw byte blobs and status codes. Each setter stores the given reference or value
 * with no checks. Two kinds of status live here: the plain errorCode and result fields, and the
 * nested ReplyStatus in info, which applyInfoByte and setCode write into. hasError and getMessage
 * return constants and do not read any field.
 */
package app.location.response;

import status.ConnectionStatus;
import status.ResultCode;
import app.reply.ReplyEnvelope;
import gnss.StatusFlags;
import location.model.CellInfo;
import location.model.LocationResult;
import location.model.Position;

import java.util.List;

public class LocationResponse {
    private boolean enabled = true;
    private CellInfo cellInfo = null;
    private String name = null;
    private List<Position> cells = null;
    private String tag = null;
    private String address = null;
    private String payload = null;
    /**
     * Stays -1 until setErrorCode is called. setCode does not touch this field.
     */
    private short errorCode = -1;
    private Byte marker = null;
    private List<LocationResult> neighbors = null;
    private byte[] extra = null;
    private byte[] parkInfo = null;
    /**
     * Starts non-null so applyInfoByte and setCode work without calling setInfo first. After
     * setInfo(null), both throw NullPointerException.
     */
    private ReplyEnvelope.ReplyStatus info = new ReplyEnvelope.ReplyStatus();
    /**
     * Starts as SUCCESS, so a response that never has setResult called still reports success.
     */
    private ResultCode result = ResultCode.SUCCESS;

    public LocationResponse() {
        new StatusFlags();
    }

    public void applyInfoByte(Byte b) {
        this.info.setResultKind(b);
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public ResultCode getResult() {
        return result;
    }

    public void setInfo(ReplyEnvelope.ReplyStatus info) {
        this.info = info;
    }

    public ReplyEnvelope.ReplyStatus getInfo() {
        return this.info;
    }

    /**
     * The list reference itself is kept, so later changes by the caller to that list show through
     * getCells.
     */
    public void setCells(List<Position> cells) {
        this.cells = cells;
    }

    public List<Position> getCells() {
        return this.cells;
    }

    public void setNeighbors(List<LocationResult> neighbors) {
        this.neighbors = neighbors;
    }

    public List<LocationResult> getNeighbors() {
        return this.neighbors;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public byte[] getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(byte[] parkInfo) {
        this.parkInfo = parkInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    /**
     * This returns false whatever errorCode, result or info hold.
     */
    public boolean hasError() {
        return false;
    }

    public String getMessage() {
        return null;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This writes into the nested ReplyStatus, not into errorCode. The two codes are set
     * independently.
     */
    public void setCode(Short resultCode) {
        this.info.setResultCode(resultCode);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setMarker(Byte marker) {
        this.marker = marker;
    }

    public Byte getMarker() {
        return this.marker;
    }

    public void setCellInfo(CellInfo cellInfo) {
        this.cellInfo = cellInfo;
    }

    public CellInfo getCellInfo() {
        return this.cellInfo;
    }

    public void onCallback(ConnectionStatus connectionStatus) {
        // intentionally does nothing
    }
}
