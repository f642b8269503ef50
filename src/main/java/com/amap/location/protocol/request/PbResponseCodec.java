/*
 * Converts between LocationResponse and its protobuf bytes in both directions. decode reads
 * top-level tags one at a time and dispatches on the field number; nested messages arrive as
 * length-delimited byte arrays, and each is handed to a private helper that reads it with a fresh
 * CodedInputStream. Repeated fields are gathered into local lists and set on the response once at
 * the end. encode mirrors this, building each nested message in its own Writer and embedding the
 * finished bytes, so bytes from encode decode back to the same fields.
 */
package com.amap.location.protocol.request;

import app.location.response.LocationResponse;
import app.reply.ReplyEnvelope;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import location.model.CellInfo;
import location.model.LocationResult;
import location.model.Position;
import status.ResultCode;

/**
 * The PB ("STANDARD") location reply, in protobuf wire format. Fields of LocationResponse:
 * 1 result (ResultCode ordinal), 2 info {1 retype, 2 rdesc}, 3 cellInfo {1 adcode, 2 citycode,
 * 3 country, 4 province, 5 city, 6 district, 7 road name, 8 street, 9 number, 10 aoi name,
 * 11 poi keys (repeated), 12 desc}, 4 cells (repeated) {1 lat, 2 lon, 3 radius}, 5 tag, 6 name,
 * 7 park info, 8 extra, 9 neighbours (repeated) {1 provider}, 10 enabled,
 * 11 error code, 12 marker, 13 address. Unknown fields are skipped.
 */
public class PbResponseCodec {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final PbResponseCodec INSTANCE = new PbResponseCodec();

    public static PbResponseCodec getInstance() {
        return INSTANCE;
    }

    public LocationResponse decode(byte[] bytes) throws IOException {
        LocationResponse response = new LocationResponse();
        List<Position> cells = new ArrayList<>();
        List<LocationResult> neighbors = new ArrayList<>();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        // readTag returns 0 at the end of input, which ends the loop; empty bytes give a response
        // with nothing set.
        for (int tag; (tag = in.readTag()) != 0; ) {
            // The tag's low three bits are the wire type; shifting them off leaves the field
            // number the cases match.
            switch (tag >>> 3) {
                // The value indexes ResultCode.values(), so an ordinal outside that range throws
                // ArrayIndexOutOfBoundsException.
                case 1: response.setResult(ResultCode.values()[in.readInt32()]); break;
                // The helper decodes the nested bytes with its own stream, so its field numbers do
                // not clash with the top level.
                case 2: response.setInfo(decodeInfo(in.readByteArray())); break;
                case 3: response.setCellInfo(decodeCellInfo(in.readByteArray())); break;
                // Each occurrence of a repeated field appends one entry, keeping wire order.
                case 4: cells.add(decodePosition(in.readByteArray())); break;
                case 5: response.setTag(in.readString()); break;
                case 6: response.setName(in.readString()); break;
                case 7: response.setParkInfo(in.readByteArray()); break;
                case 8: response.setExtra(in.readByteArray()); break;
                case 9: neighbors.add(decodeNeighbor(in.readByteArray())); break;
                case 10: response.setEnabled(in.readBool()); break;
                // The cast keeps the low 16 bits, so 70000 would become 4464.
                case 11: response.setErrorCode((short) in.readInt32()); break;
                // The cast keeps the low 8 bits, so 300 becomes 44.
                case 12: response.setMarker((byte) in.readInt32()); break;
                case 13: response.setAddress(in.readString()); break;
                // skipField uses the wire type inside tag to step over the value, so unknown field
                // numbers are passed over without failing the decode.
                default: in.skipField(tag);
            }
        }
        // Lists are set only when non-empty, so a reply without cells or neighbours leaves those
        // properties as LocationResponse initialises them.
        if (!cells.isEmpty()) {
            response.setCells(cells);
        }
        if (!neighbors.isEmpty()) {
            response.setNeighbors(neighbors);
        }
        return response;
    }

    private static ReplyEnvelope.ReplyStatus decodeInfo(byte[] bytes) throws IOException {
        ReplyEnvelope.ReplyStatus info = new ReplyEnvelope.ReplyStatus();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                // Field 1 goes to the result kind and field 2 to the result code; encode writes
                // them from getRetype and getRdesc.
                case 1: info.setResultKind((byte) in.readInt32()); break;
                case 2: info.setResultCode((short) in.readInt32()); break;
                default: in.skipField(tag);
            }
        }
        return info;
    }

    private static CellInfo decodeCellInfo(byte[] bytes) throws IOException {
        CellInfo cellInfo = new CellInfo();
        List<CellInfo.Poi> pois = new ArrayList<>();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                case 1: cellInfo.setAdcode(in.readString()); break;
                case 2: cellInfo.setCitycode(in.readString()); break;
                case 3: cellInfo.setCountry(in.readString()); break;
                case 4: cellInfo.setProvince(in.readString()); break;
                case 5: cellInfo.setCity(in.readString()); break;
                case 6: cellInfo.setDistrict(in.readString()); break;
                case 7: cellInfo.setRoad(new CellInfo.Road(in.readString())); break;
                case 8: cellInfo.setStreet(in.readString()); break;
                case 9: cellInfo.setNumber(in.readString()); break;
                case 10: cellInfo.setAoiName(in.readString()); break;
                case 11: pois.add(new CellInfo.Poi(in.readString())); break;
                case 12: cellInfo.setDesc(in.readString()); break;
                default: in.skipField(tag);
            }
        }
        // Pois is set even when empty, unlike the top-level lists in decode.
        cellInfo.setPois(pois);
        return cellInfo;
    }

    private static Position decodePosition(byte[] bytes) throws IOException {
        Position position = new Position();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                // Latitude and longitude are doubles (fixed 64-bit on the wire); field order
                // within the message does not matter.
                case 1: position.setLat(in.readDouble()); break;
                case 2: position.setLon(in.readDouble()); break;
                case 3: position.setRadius(in.readInt32()); break;
                default: in.skipField(tag);
            }
        }
        return position;
    }

    private static LocationResult decodeNeighbor(byte[] bytes) throws IOException {
        LocationResult neighbor = new LocationResult();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                case 1: neighbor.setProvider(in.readString()); break;
                default: in.skipField(tag);
            }
        }
        return neighbor;
    }

    /** The server side of decode: what a location service sends for this response. */
    public byte[] encode(LocationResponse response) throws IOException {
        // Each nested message is built in its own Writer and embedded as a length-delimited field,
        // the shape decode unpacks with readByteArray.
        Writer out = new Writer();
        // Result is always written as its ordinal, so getResult must not be null.
        out.out.writeInt32(1, response.getResult().ordinal());
        ReplyEnvelope.ReplyStatus info = response.getInfo();
        if (info != null) {
            Writer status = new Writer();
            // Null boxed values are left out, and decode then leaves the matching setters
            // uncalled.
            if (info.getRetype() != null) status.out.writeInt32(1, info.getRetype());
            if (info.getRdesc() != null) status.out.writeInt32(2, info.getRdesc());
            out.out.writeByteArray(2, status.bytes());
        }
        CellInfo cellInfo = response.getCellInfo();
        if (cellInfo != null) {
            Writer cell = new Writer();
            cell.string(1, cellInfo.getAdcode());
            cell.string(2, cellInfo.getCitycode());
            cell.string(3, cellInfo.getCountry());
            cell.string(4, cellInfo.getProvince());
            cell.string(5, cellInfo.getCity());
            cell.string(6, cellInfo.getDistrict());
            // Road is flattened to its name; decode rebuilds a Road from that string.
            cell.string(7, cellInfo.getRoad() == null ? null : cellInfo.getRoad().getName());
            cell.string(8, cellInfo.getStreet());
            cell.string(9, cellInfo.getNumber());
            cell.string(10, cellInfo.getAoiName());
            for (int i = 0; cellInfo.getPois() != null && i < cellInfo.getPois().size(); i++) {
                // Each poi key becomes its own field-11 entry, so decode restores the list in the
                // same order.
                cell.string(11, cellInfo.getPois().get(i).getKey());
            }
            cell.string(12, cellInfo.getDesc());
            out.out.writeByteArray(3, cell.bytes());
        }
        // The null check sits in the loop condition, so a null list writes nothing.
        for (int i = 0; response.getCells() != null && i < response.getCells().size(); i++) {
            Position position = response.getCells().get(i);
            Writer pos = new Writer();
            pos.out.writeDouble(1, position.getLat());
            pos.out.writeDouble(2, position.getLon());
            pos.out.writeInt32(3, position.getRadius());
            out.out.writeByteArray(4, pos.bytes());
        }
        // Writer.string drops null strings, so absent text fields are not written at all.
        out.string(5, response.getTag());
        out.string(6, response.getName());
        if (response.getParkInfo() != null) out.out.writeByteArray(7, response.getParkInfo());
        if (response.getExtra() != null) out.out.writeByteArray(8, response.getExtra());
        for (int i = 0; response.getNeighbors() != null && i < response.getNeighbors().size(); i++) {
            LocationResult neighbor = response.getNeighbors().get(i);
            Writer nb = new Writer();
            nb.string(1, neighbor.getProvider());
            out.out.writeByteArray(9, nb.bytes());
        }
        // Enabled and the error code are always written, even when false or zero.
        out.out.writeBool(10, response.isEnabled());
        out.out.writeInt32(11, response.getErrorCode());
        // The marker is written only when present.
        if (response.getMarker() != null) out.out.writeInt32(12, response.getMarker());
        out.string(13, response.getAddress());
        return out.bytes();
    }

    /**
     * Pairs a byte buffer with a CodedOutputStream writing into it.
     */
    private static class Writer {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final CodedOutputStream out = CodedOutputStream.newInstance(buffer);

        void string(int field, String value) throws IOException {
            if (value != null) out.writeString(field, value);
        }

        byte[] bytes() throws IOException {
            // CodedOutputStream buffers internally, so without this flush the returned array can
            // miss the last bytes written.
            out.flush();
            return buffer.toByteArray();
        }
    }
}
