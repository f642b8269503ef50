/*
 * Turns an encrypted reply envelope into a parsed response (decodeBytes), then maps that
 * response's protocol state onto a LocationResponse model (convertResponse). The MessageConverter
 * hooks route here by casting: handleRequest goes to decodeBytes, toResponseModel to
 * convertResponse, and handleResponse to encodeResponse. decodeBytes must run first, because it
 * sets the state and result code that convertResponse reads. One shared converter is handed out
 * through the nested Holder.
 */
package com.autonavi.aps.protocol.aps.impl.v57.convert;

import proto.ApsProtoResponse;
import body.ByteReader;
import aps.request.base.ApsBaseRequest;
import status.ResultCode;
import app.reply.ReplyEnvelope;
import app.location.response.LocationResponse;
import aps.request.location.ApsLocationResponse;
import app.text.StringBuilderFactory;
import util.Cipher;
import util.StringUtils;
import base.BaseMessage;
import api.ByteSerializable;
import codec.MessageConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import location.model.CellInfo;
import location.model.LongRecord;
import location.model.LocationResult;
import location.model.Position;
import location.model.ShortRecord;

public class ApsResponseConverter extends MessageConverter {

    /**
     * Status and info are copied before the state is examined, and the result code after it, so
     * these three always reach the model; each state section is mapped only when it is present,
     * and when state is null nothing else is filled.
     */
    public LocationResponse convertResponse(ApsLocationResponse response) {
        LocationResponse model = new LocationResponse();
        model.onCallback(response.getConnectionStatus());
        model.setInfo(response.getInfo());
        ApsProtoResponse state = response.getState();
        if (state != null) {
            if (state.cell != null) {
                ApsProtoResponse.CellSection cell = state.cell;
                CellInfo cellInfo = new CellInfo();
                cellInfo.setRadioType(cell.radioType);
                cellInfo.setMcc(cell.mcc);
                cellInfo.setMnc(cell.mnc);
                cellInfo.setLac(cell.lac);
                cellInfo.setCid(cell.cid);
                cellInfo.setPsc(cell.psc);
                cellInfo.setSignal(cell.signal);
                cellInfo.setTimestamp(cell.timestamp);
                cellInfo.setAsu(cell.asu);
                cellInfo.setSourceType(cell.sourceType);
                // The cell's extra value becomes the type of a ShortRecord attached to the cell
                // info.
                ShortRecord record = new ShortRecord();
                record.setType(cell.extra);
                cellInfo.setRecord(record);
                ArrayList<LongRecord> list = new ArrayList<>();
                // Only each neighbor's key is carried over; an empty neighbor list still sets an
                // empty list on the cell info.
                for (ApsProtoResponse.CellSection.NeighborCell neighbor : cell.neighbors) {
                    LongRecord item = new LongRecord();
                    item.setKey(neighbor.key);
                    list.add(item);
                }
                cellInfo.setNeighbors(list);
                model.setCellInfo(cellInfo);
            }
            // Only the first point is used; for example a lat of 39904200 becomes 39.9042, while
            // radius is copied unscaled.
            if (state.points.size() > 0) {
                ApsProtoResponse.GeoPoint firstPoint = state.points.get(0);
                Position position = new Position();
                // coordinates arrive scaled by 1e6
                position.setLat(firstPoint.lat / 1e6d);
                position.setLon(firstPoint.lon / 1e6d);
                position.setRadius(firstPoint.radius);
                model.setCells(Collections.singletonList(position));
            }
            ApsProtoResponse.StatusBlock statusBlock = state.status;
            if (statusBlock != null) {
                // A blank name or tag is skipped, so the model keeps whatever value it already
                // had.
                if (StringUtils.isNotBlank(statusBlock.name)) {
                    model.setName(statusBlock.name);
                }
                if (StringUtils.isNotBlank(statusBlock.tag)) {
                    model.setTag(statusBlock.tag);
                }
            }

            ApsProtoResponse.ErrorBlock blockShift = state.error;
            if (blockShift != null) {
                // The narrowing casts keep only the low bits: a code of 70000 becomes 4464 as a
                // short, and a marker of 300 becomes 44 as a byte.
                model.setCode((short) blockShift.code);
                model.setMarker((byte) blockShift.marker);
                model.applyInfoByte((byte) blockShift.flags);
                model.setErrorCode((short) blockShift.extraCode);
                if (StringUtils.isNotEmpty(blockShift.payload)) {
                    model.setPayload(blockShift.payload);
                }
            }
            ApsProtoResponse.LocationHint hint = state.hint;
            if (hint != null) {
                String text = hint.text;
                if (text != null) {
                    // "a*b" becomes "eab:a*ctl:b*suc:1"
                    String[] split = text.split("\\*");
                    // Text without a '*' is kept unchanged, and parts after the second are
                    // dropped, so "a*b*c" gives "eab:a*ctl:b*suc:1"; a null text is still set as
                    // the address.
                    if (split.length >= 2) {
                        text = StringBuilderFactory.create("eab:")
                                .append(split[0]).append("*ctl:").append(split[1]).append("*suc:1").toString();
                    }
                }
                model.setAddress(text);
                model.setEnabled(hint.enabled);
            }
            List<ApsProtoResponse.ScanRecord> records = state.records;
            // A null or empty record list leaves the model's neighbors unset.
            if (records != null && records.size() != 0) {
                ArrayList<LocationResult> list2 = new ArrayList<>();

                for (ApsProtoResponse.ScanRecord record2 : state.records) {
                    LocationResult result = new LocationResult();
                    result.setAltitude(record2.altitude);
                    result.setHeading(record2.heading);
                    result.setProvider(record2.provider);
                    result.setFloor(record2.floor);
                    result.setAccuracy(record2.accuracy);
                    LocationResult.Indoor indoor = new LocationResult.Indoor();
                    LocationResult.Cell cell2 = new LocationResult.Cell();
                    LocationResult.Wifi wifi = new LocationResult.Wifi();
                    LocationResult.Gps gps = new LocationResult.Gps();
                    // copyCellInfo returns null for a missing signal, leaving that sub-object null
                    // on the result; for a present signal it returns the same object, so the
                    // strength set afterwards still shows on the attached instance.
                    result.setIndoor(copyCellInfo(record2.indoorSignal, indoor));
                    ApsProtoResponse.ScanRecord.SignalLevel signalLevel = record2.indoorSignal;
                    if (signalLevel != null) {
                        int i = signalLevel.strength;
                        // A zero strength is treated as unset; wifi and gps entries never receive
                        // a strength.
                        if (i != 0) {
                            indoor.setStrength(i);
                        }
                    }
                    result.setCell(copyCellInfo(record2.cellSignal, cell2));
                    ApsProtoResponse.ScanRecord.SignalLevel signalLevel2 = record2.cellSignal;
                    if (signalLevel2 != null) {
                        int i2 = signalLevel2.strength;
                        if (i2 != 0) {
                            cell2.setStrength(i2);
                        }
                    }
                    result.setWifi(copyCellInfo(record2.wifiSignal, wifi));
                    result.setGps(copyCellInfo(record2.gpsSignal, gps));
                    list2.add(result);
                }
                model.setNeighbors(list2);
            }
            byte[] bArr = state.extra;
            // An empty extra array leaves the model's extra unset.
            if (bArr.length != 0) {
                model.setExtra(bArr);
            }
        }
        model.setResult(response.getResult());
        return model;
    }

    public static ApsResponseConverter getInstance() {
        return Holder.getInstance();
    }

    /**
     * The instance is built when Holder is first initialized, on the first getInstance call; the
     * JVM runs class initialization once, so every caller receives the same converter.
     */
    public static class Holder {
        private static final ApsResponseConverter instance = new ApsResponseConverter();

        public static ApsResponseConverter getInstance() {
            return instance;
        }
    }

    /**
     * Fills the six fields shared by all BaseData subtypes and returns the object it was given; a
     * null signal returns null and leaves the data untouched.
     */
    private <T extends LocationResult.BaseData> T copyCellInfo(ApsProtoResponse.ScanRecord.Signal signal, T data) {
        if (signal == null) {
            return null;
        }
        data.setTag(signal.tag);
        data.setLabel(signal.label);
        data.setWeight(signal.weight);
        data.setScore(signal.score);
        data.setSource(signal.source);
        data.setIndex(signal.index);
        return data;
    }

    public ReplyEnvelope encodeResponse(ApsLocationResponse apsLocationResponse) {
        return null;
    }

    /**
     * Decrypts the payload with the envelope's key and status2 plus the converter secret, then
     * parses the whole decrypted buffer; any exception in either step yields RES_DEC_ERROR with no
     * state set, so this method does not throw for bad input.
     */
    public ApsLocationResponse decodeBytes(ReplyEnvelope replyEnvelope) {
        ApsLocationResponse locationResponse = new ApsLocationResponse();
        byte[] body = replyEnvelope.getPayload();
        try {
            byte[] decrypt = Cipher.decrypt(body, replyEnvelope.getKey(), replyEnvelope.getStatus2(), getSecret());
            locationResponse.setState((ApsProtoResponse) new ApsProtoResponse().read(ByteReader.wrap(decrypt, 0, decrypt.length)));
            locationResponse.setResult(ResultCode.SUCCESS);
        } catch (Exception e) {
            locationResponse.setResult(ResultCode.RES_DEC_ERROR);
        }
        return locationResponse;
    }

    /**
     * Each hook casts its argument, so passing a different message type throws ClassCastException.
     */
    @Override
    public BaseMessage handleRequest(ByteSerializable request) {
        return decodeBytes((ReplyEnvelope) request);
    }

    @Override
    public ByteSerializable handleResponse(BaseMessage response) {
        return encodeResponse((ApsLocationResponse) response);
    }

    @Override
    public LocationResponse toResponseModel(ApsBaseRequest apsRequestModel) {
        return convertResponse((ApsLocationResponse) apsRequestModel);
    }
}
