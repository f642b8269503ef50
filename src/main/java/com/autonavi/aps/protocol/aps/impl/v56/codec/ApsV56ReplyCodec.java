/*
 * Turns an encrypted location reply into the app's response model in two steps. decodeResponse
 * decrypts the envelope payload, parses it into a Reply and stores it with a result code on an
 * ApsMessage. buildResult then reads that Reply and copies its cell, station, identity, status,
 * address, candidate and extra data into a LocationResponse. The two calls share no state beyond
 * the message passed between them, and one shared instance is reached through getInstance.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.amapapi.utils.LogUtil;
import message.ApsMessage;
import location.model.CellInfo;
import location.model.LongRecord;
import location.model.LocationResult;
import location.model.Position;
import location.model.ShortRecord;
import protocol.ApsCodec;
import app.reply.ReplyEnvelope;
import app.location.response.LocationResponse;
import status.ResultCode;
import body.ByteReader;
import util.Cipher;
import util.StringUtils;
import wire.Reply;

import java.util.ArrayList;
import java.util.Collections;

public class ApsV56ReplyCodec extends ApsCodec<ReplyEnvelope, ApsMessage> {

    /**
     * Holder-class idiom: INSTANCE is created when InstanceHolder is first initialized, which the
     * JVM does once and thread-safely, so every getInstance call returns the same codec.
     */
    public static class InstanceHolder {
        private static final ApsV56ReplyCodec INSTANCE = new ApsV56ReplyCodec();
        public static ApsV56ReplyCodec getInstance() {
            return INSTANCE;
        }
    }
    public static ApsV56ReplyCodec getInstance() {
        return InstanceHolder.getInstance();
    }
    
    // 填充Entry.BaseData到LocationResult的通用相关字段
    private <T extends LocationResult.BaseData> T fillCommonFields(
            Reply.Entry.BaseData src, T dst) {
        // A missing source sub-block yields null rather than the untouched dst, so the caller's
        // setter stores null even though an object was built for it.
        if (src == null) {
            return null;
        }
        dst.setTag(src.tag);
        dst.setLabel(src.label);
        dst.setWeight(src.weight);
        dst.setScore(src.score);
        dst.setSource(src.source);
        dst.setIndex(src.index);
        return dst;
    }
    
    @Override
    public ApsMessage decodeResponse(ReplyEnvelope reply) {
        ApsMessage output = new ApsMessage();
        byte[] payload = reply.getPayload();

        // Any exception from decrypting or parsing is caught, including a null decrypted array
        // failing at decrypted.length. It is reported as RES_DEC_ERROR, and no Reply is set on the
        // output.
        try {
            // 解密数据
            byte[] decrypted = Cipher.decrypt(payload, reply.getKey(), reply.getStatus2(), LogUtil.getWorkDirectory());
            // 使用ByteReader解析数据
            ByteReader reader = ByteReader.wrap(decrypted, 0, decrypted.length);
            // Parsing starts at offset 0 and covers the whole decrypted array.
            output.setReply((Reply) new Reply().parse(reader));
            output.setResultCode(ResultCode.SUCCESS);
        } catch (Exception e) {
            output.setResultCode(ResultCode.RES_DEC_ERROR);
        }

        return output;
    }
    
    @Override
    public ReplyEnvelope encodeRequest(ApsMessage message) {
        return null;
    }

    @Override
    public LocationResponse buildResult(ApsMessage message) {
        LocationResponse result = new LocationResponse();
        result.onCallback(message.getCallbackId());
        result.setInfo(message.getCommonInfo());
        // The Reply is null after a failed decode; then only the callback id, common info and
        // result code are filled.
        Reply data = message.getReply();
        if (data != null) {
            if (data.location != null) {
                Reply.Location src = data.location;
                CellInfo cellInfo = new CellInfo();
                cellInfo.setRadioType(src.radioType);
                cellInfo.setSignal(src.signal);
                cellInfo.setNetworkType(src.networkType);
                cellInfo.setMcc(src.mcc);
                cellInfo.setMnc(src.mnc);
                cellInfo.setLac(src.lac);
                cellInfo.setCid(src.cid);
                cellInfo.setTimestamp(src.timestamp);
                cellInfo.setOperator(src.operator);
                cellInfo.setExtraInfo(src.extraInfo);

                // Only the cell type goes into the short record; the other Location fields are
                // already on cellInfo.
                ShortRecord shortRecord = new ShortRecord();
                shortRecord.setType(src.cellType);

                // 填充record字段
                cellInfo.setRecord(shortRecord);

                ArrayList<LongRecord> neighborsCells = new ArrayList<>();
                // Each neighbor contributes only its name, stored as the LongRecord key, and the
                // order of src.neighbors is kept.
                for (Reply.Location.Neighbor neighbora : src.neighbors) {
                    LongRecord neighborsCell = new LongRecord();
                    neighborsCell.setKey(neighbora.name);
                    neighborsCells.add(neighborsCell);
                }
                // 填充neighbor字段
                cellInfo.setNeighbors(neighborsCells);
                result.setCellInfo(cellInfo);
            }
            // 位置簇
            if (data.stations.size() > 0) {
                // Only the first station is used, wrapped as a one-element list; any later
                // stations are ignored.
                Reply.Station first = data.stations.get(0);
                Position position = new Position();
                // Coordinates arrive as integers scaled by a million, so a latE6 of 39908000
                // becomes 39.908 degrees.
                position.setLat(first.latE6 / 1e6d);
                position.setLon(first.lonE6 / 1e6d);
                position.setRadius(first.radius);
                result.setCells(Collections.singletonList(position));
            }
            // 身份
            if (data.identity !=null){
                // Blank names and tags are skipped, so this method leaves those response fields
                // unset.
                if(StringUtils.isNotBlank(data.identity.name)){
                    result.setName(data.identity.name);
                }
                if(StringUtils.isNotBlank(data.identity.tag)){
                    result.setTag(data.identity.tag);
                }
            }
            // 状态码
            if (data.status != null) {
                // The casts keep only the low 16 or 8 bits, so out-of-range values wrap; for
                // example, a code of 65537 becomes 1.
                result.setCode((short) data.status.code);
                result.setMarker((byte) data.status.marker); // 标记字节
                result.applyInfoByte((byte) data.status.info);
                result.setErrorCode((short) data.status.errorCode);
                if (StringUtils.isNotBlank(data.status.payload)) {
                    result.setPayload(data.status.payload);
                }
            }
            if (data.address != null) {
                String address = data.address.text;
                if (address != null) {
                    // Splits on a literal asterisk. With two or more parts, the text is rebuilt
                    // from the first two: "3*7" becomes "eab:3*ctl:7*suc:1", and any third part is
                    // dropped. A single part stays unchanged, and so does "3*", because split
                    // discards the trailing empty piece.
                    String[] parts = address.split("\\*");
                    if (parts.length >= 2) {
                        address = "eab:" + parts[0] + "*ctl:" + parts[1] + "*suc:1";
                    }
                }
                // A null text is passed through as null.
                result.setAddress(address);
                result.setEnabled(data.address.enabled);
            }
            // 附近定位候选（邻居列表）
            if (data.entries != null && data.entries.size() != 0) {
                ArrayList<LocationResult> neighbors = new ArrayList<>();
                for (Reply.Entry entry : data.entries) {
                    // 基础位置信息
                    LocationResult locationResult = new LocationResult();
                    locationResult.setAltitude(entry.altitude);
                    locationResult.setHeading(entry.heading);
                    locationResult.setProvider(entry.provider);
                    locationResult.setFloor(entry.floor);
                    locationResult.setAccuracy(entry.accuracy);
                    // 室内信息
                    LocationResult.Indoor indoor = new LocationResult.Indoor();
                    if (entry.indoor != null) {
                        // A zero strength is not copied, so the Indoor object keeps its initial
                        // value.
                        if (entry.indoor.strength != 0) {
                            indoor.setStrength(entry.indoor.strength);
                        }
                    }
                    // 基站定位
                    LocationResult.Cell cell = new LocationResult.Cell();
                    // WiFi定位
                    LocationResult.Wifi wifi = new LocationResult.Wifi();
                    // GPS定位
                    LocationResult.Gps gps = new LocationResult.Gps();
                    // 填充各子结构的通用字段
                    locationResult.setIndoor(fillCommonFields(entry.indoor, indoor));
                    locationResult.setCell(fillCommonFields(entry.cell, cell));
                    locationResult.setWifi(fillCommonFields(entry.wifi, wifi));
                    locationResult.setGps(fillCommonFields(entry.gps, gps));
                    neighbors.add(locationResult);
                }
                result.setNeighbors(neighbors);

            }
            // 扩展数据
            byte[] extra = data.payload;
            // An empty payload leaves the extra data unset.
            if (extra.length != 0) {
                result.setExtra(extra);
            }
        }
        // 设置结果
        result.setResult(message.getResultCode());
        return result;
    }
}
