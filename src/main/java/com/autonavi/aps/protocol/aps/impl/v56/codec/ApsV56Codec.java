/*
 * Turns collected location inputs (cells, Wi-Fi, beacons, GNSS history, device info) into an
 * ApsResponseBody and converts that body to and from the byte form of an ApsRequest. handleRequest
 * calls buildResponse, which runs the private build helpers in a fixed order to fill one body.
 * encode serialises the body through ByteWriter and gzips it when the header asks for it; decode
 * reverses this with decompression and ByteReader. No state is shared between calls, so the single
 * instance served through Holder can be reused freely.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import base.AbstractCodec;
import base.BaseMessage;
import api.ByteSerializable;
import bluetooth.beacon.BeaconList;
import body.ApsResponseBody;
import body.ByteReader;
import body.ByteWriter;
import app.cell.CdmaCell;
import app.cell.CellInfoGsm;
import app.cell.CellInfoList;
import app.cell.CellInfoLte;
import app.cell.WcdmaCell;
import app.cell.GsmCell;
import app.cell.GsmNeighborCells;
import app.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.message.ApsRequest;
import exception.Errors;
import gnss.LocationHistory;
import app.gnss.codec.EntryList;
import location.aps.ApsRequestParams;
import locator.LocatorResult;
import aps.request.base.ApsBaseRequest;
import response.ApsResponse;
import status.ResultCode;
import util.CompressUtils;
import util.StringUtils;
import wifi.MainWifi;
import wifi.NbWifiList;

public class ApsV56Codec extends AbstractCodec {

    /**
     * Builds the cell list in a fixed order: the CDMA serving cell, then the GSM serving cell,
     * then cached GSM neighbours, then the typed cell-info list. The third packFlags argument is 1
     * for serving entries and 0 for neighbours. The second argument is 1 only for entries from the
     * typed list.
     */
    private List<ApsResponseBody.CellRecord> buildCells(ApsRequestParams requestParams) {
        ArrayList<ApsResponseBody.CellRecord> list = new ArrayList<ApsResponseBody.CellRecord>();
        CdmaCell cdmaCell = requestParams.getCallback();
        if (cdmaCell != null) {
            ApsResponseBody.CellRecord cellRecord = new ApsResponseBody.CellRecord();
            fillCellExtra(cdmaCell, cellRecord);
            cellRecord.typeFlags = StringUtils.packFlags(cdmaCell.getType(), (byte) 0, (byte) 1);
            list.add(cellRecord);
        }
        GsmCell gsmCell = requestParams.getCellLocation();
        if (gsmCell != null) {
            ApsResponseBody.CellRecord cellRecord2 = new ApsResponseBody.CellRecord();
            copyCell(gsmCell, cellRecord2);
            cellRecord2.typeFlags = StringUtils.packFlags(gsmCell.getType(), (byte) 0, (byte) 1);
            list.add(cellRecord2);
        }
        // Neighbour records carry only id, lac, signal and age, so mcc, mnc and the LTE fields
        // keep their defaults.
        ArrayList<GsmNeighborCells.GsmNeighborCell> cachedLocation = requestParams.getCachedLocation();
        if (cachedLocation != null && cachedLocation.size() > 0) {
            Iterator<GsmNeighborCells.GsmNeighborCell> it = cachedLocation.iterator();
            while (it.hasNext()) {
                GsmNeighborCells.GsmNeighborCell next = it.next();
                ApsResponseBody.CellRecord cellRecord3 = new ApsResponseBody.CellRecord();
                cellRecord3.cellId = next.getCellId();
                cellRecord3.lac = next.getLac();
                cellRecord3.signal = next.getSignal();
                cellRecord3.cellAge = next.getCellAge();
                cellRecord3.typeFlags = StringUtils.packFlags(next.getType(), (byte) 0, (byte) 0);
                list.add(cellRecord3);
            }
        }
        // Each entry is cast to a concrete class chosen by its getType code, 1 to 5. Any other
        // code still adds a record, but with only typeFlags set.
        ArrayList<CellInfoList.CellInfo> wifiLocation = requestParams.getWifiLocation();
        if (wifiLocation != null && wifiLocation.size() > 0) {
            Iterator<CellInfoList.CellInfo> it2 = wifiLocation.iterator();
            while (it2.hasNext()) {
                CellInfoList.CellInfo next2 = it2.next();
                ApsResponseBody.CellRecord cellRecord4 = new ApsResponseBody.CellRecord();
                if (1 == next2.getType()) {
                    CellInfoList.NewApiCellLte newApiCellLte = (CellInfoList.NewApiCellLte) next2;
                    // copyCell writes zeros into rsrp, rsrq and extra, so these three assignments
                    // must come after it or the LTE values would be lost.
                    copyCell(newApiCellLte, cellRecord4);
                    cellRecord4.rsrp = newApiCellLte.getRsrp();
                    cellRecord4.rsrq = newApiCellLte.getRsrq();
                    cellRecord4.extra = newApiCellLte.getSnr();
                } else if (2 == next2.getType()) {
                    // Type 2 entries are passed to the CdmaCell overload, so only the mcc, CDMA
                    // extra, signal and age fields get filled.
                    fillCellExtra((CellInfoList.NewApiCellGsmFlagged) next2, cellRecord4);
                } else if (3 == next2.getType()) {
                    CellInfoGsm newApiCellGsm = (CellInfoList.NewApiCellGsm) next2;
                    // fillCell assigns by position, so this argument order alone decides which
                    // record field receives each getter's value.
                    fillCell(cellRecord4, newApiCellGsm.getCellId(), newApiCellGsm.getLac(), newApiCellGsm.getTa(), newApiCellGsm.getArfcn(), newApiCellGsm.getSignal(), newApiCellGsm.getRssi(), newApiCellGsm.getEcNo(), newApiCellGsm.getBer(), newApiCellGsm.getRscp());
                } else if (4 == next2.getType()) {
                    WcdmaCell newApiCellWcdma = (CellInfoList.NewApiCellWcdma) next2;
                    fillCell(cellRecord4, newApiCellWcdma.getMcc(), newApiCellWcdma.getMnc(), newApiCellWcdma.getCellId(), newApiCellWcdma.getLac(), newApiCellWcdma.getSignal(), newApiCellWcdma.getCellAge(), newApiCellWcdma.getTimingAdvance(), newApiCellWcdma.getPci(), newApiCellWcdma.getArfcn());
                } else if (5 == next2.getType()) {
                    CellInfoLte newApiCellLteBase = (CellInfoList.NewApiCellLteBase) next2;
                    fillCell(cellRecord4, newApiCellLteBase.getCellId(), newApiCellLteBase.getPsc(), newApiCellLteBase.getTimestamp(), newApiCellLteBase.getLac(), newApiCellLteBase.getSignal(), newApiCellLteBase.getRsrp(), newApiCellLteBase.getSnr(), newApiCellLteBase.getRsrq(), newApiCellLteBase.getTa());
                }
                // For example, a main entry of type 4 gets packFlags(4, 1, 1) and a neighbour of
                // the same type gets packFlags(4, 1, 0).
                cellRecord4.typeFlags = next2.isMain() ? StringUtils.packFlags(next2.getType(), (byte) 1, (byte) 1) : StringUtils.packFlags(next2.getType(), (byte) 1, (byte) 0);
                list.add(cellRecord4);
            }
        }
        return list;
    }

    /**
     * Any exception from a helper stops the build and leaves the body unset, with result code
     * REQ_ENC_ERROR. Even a NullPointerException from a missing enum in buildBaseInfo ends this
     * way.
     */
    public ApsResponse buildResponse(ApsRequestParams params) {
        ApsResponse response = new ApsResponse();
        try {
            // Header and params are set before the body so the returned response carries them even
            // when the body build fails.
            response.setHeader(params.getCellSnapshot());
            response.setParams(params.getWifiSnapshot());
            ApsResponseBody responseBody = new ApsResponseBody();
            responseBody.baseInfo = buildBaseInfo(params);
            List<ApsResponseBody.CellRecord> cells = buildCells(params);
            responseBody.cells.addAll(cells);
            List<ApsResponseBody.WifiEntry> scanList = buildScanList(params);
            responseBody.wifis.addAll(scanList);
            responseBody.beacons = buildWifiList(params);
            responseBody.locationInfo = buildLocationInfo(params);
            // The locator block is attached even when getLocator returns null; its fields then
            // keep their defaults.
            ApsResponseBody.LocatorInfo locator = new ApsResponseBody.LocatorInfo();
            LocatorResult locatorResult = params.getLocator();
            if (locatorResult != null) {
                locator.code = locatorResult.getCode();
                locator.radius = locatorResult.getRadius();
                locator.address = locatorResult.getAddress();
                locator.timestamp = locatorResult.getTimestamp();
            }
            responseBody.locator = locator;
            responseBody.commonInfo = buildCommonInfo(params);
            // rawData is only attached for a non-empty payload, so an empty array and null both
            // leave the field unset.
            if (params.getEncodedPayload() != null && params.getEncodedPayload().length != 0) {
                responseBody.rawData = params.getEncodedPayload();
            }
            response.setBody(responseBody);
        } catch (Exception e) {
            response.setResultCode(ResultCode.REQ_ENC_ERROR);
        }
        return response;
    }

    /**
     * Enum-valued params are written as their codes. Coordinates become integer micro-degrees: a
     * longitude of 116.397128 becomes Math.round(116397128.0) = 116397128. That fits in an int
     * because 180 × 1,000,000 is well below Integer.MAX_VALUE.
     */
    private ApsResponseBody.BaseInfo buildBaseInfo(ApsRequestParams params) {
        ApsResponseBody.BaseInfo baseInfo = new ApsResponseBody.BaseInfo();
        // These getCode calls dereference the enums without a null check, so a missing location
        // type, mode or data type makes buildResponse fail.
        baseInfo.netType = params.getLocationType().getCode();
        baseInfo.locationMode = params.getLocationMode().getCode();
        baseInfo.dataType = params.getDataType().getCode();
        baseInfo.license = params.getLicense();
        baseInfo.key = params.getKey();
        baseInfo.source = params.getSource();
        baseInfo.adiu = params.getAdiu();
        baseInfo.longitude = (int) Math.round(params.getLongitude() * 1000000.0d);
        baseInfo.latitude = (int) Math.round(params.getLat() * 1000000.0d);
        baseInfo.mcc = params.getMcc();
        baseInfo.sid = params.getSid();
        baseInfo.nid = params.getNid();
        baseInfo.bid = params.getBid();
        // requestId is left at its default when no one-shot request is present.
        if (params.getOneShotRequest() != null) {
            baseInfo.requestId = params.getOneShotRequest().getFlags();
        }
        if (StringUtils.isNotEmpty(params.getCarrier())) {
            baseInfo.carrier = params.getCarrier();
        }
        return baseInfo;
    }

    /**
     * Returns the shared instance through the holder class, which the JVM creates on first use and
     * initialises only once.
     */
    public static ApsV56Codec getInstance() {
        return Holder.getInstance();
    }

    /**
     * Fills optional sections of the location info, each only when its source is present.
     * cellHistory is set whenever the cache list is non-null, even if empty. The GNSS lists are
     * only set when they have at least one entry.
     */
    private ApsResponseBody.LocationInfo buildLocationInfo(ApsRequestParams params) {
        ApsResponseBody.LocationInfo locationInfo = new ApsResponseBody.LocationInfo();
        if (params.getGpsStatus() != null) {
            locationInfo.sid = params.getGpsStatus().getVersion();
        }
        if (params.getGpsListener() != null) {
            locationInfo.gpsListenerId = params.getGpsListener().getData();
        }
        if (params.getPayload() != null) {
            locationInfo.payload = params.getPayload();
        }
        ArrayList<HistoryCells.HistoryCellInfo> locationCache = params.getLocationCache();
        if (params.getLocationCache() != null) {
            ArrayList<ApsResponseBody.CellRecord> arrayList = new ArrayList<ApsResponseBody.CellRecord>();
            Iterator<HistoryCells.HistoryCellInfo> it = locationCache.iterator();
            while (it.hasNext()) {
                HistoryCells.HistoryCellInfo next = it.next();
                ApsResponseBody.CellRecord cellRecord = new ApsResponseBody.CellRecord();
                byte radioType = next.radioType();
                // cellType starts at 5 so the radio-type-5 branch can pass it unchanged. Every
                // other branch sets its own type code.
                int cellType = 5;
                // Radio types map to records as follows. Type 1 gives a GSM-style record with type
                // 1, type 2 a CDMA record with no cellId or lac, types 3 and 4 records with type 3
                // and 4, and type 5 a record whose cellId and lac come from nci and tac. An
                // unknown radio type still adds a record with every field at its default.
                if (radioType != 1) {
                    if (radioType == 2) {
                        HistoryCells.HistoryCellCdma historyCellCdma = (HistoryCells.HistoryCellCdma) next;
                        cellRecord.cellAge = historyCellCdma.getCellAge();
                        // The CDMA history record keeps sid, nid and bid in its CdmaExtra instead
                        // of cellId and lac.
                        byte type = (byte) 2;
                        byte mainFlag = historyCellCdma.isMain() ? (byte) 1 : (byte) 0;
                        cellRecord.typeFlags = StringUtils.packFlags(type, (byte) 0, mainFlag);
                        ApsResponseBody.CdmaExtra cdmaExtra = new ApsResponseBody.CdmaExtra();
                        cdmaExtra.sid = historyCellCdma.getSid();
                        cdmaExtra.nid = historyCellCdma.getNid();
                        cdmaExtra.bid = historyCellCdma.getBid();
                        cellRecord.cdmaExtra = cdmaExtra;
                    } else if (radioType == 3) {
                        HistoryCells.HistoryCellGsm historyCellGsm = (HistoryCells.HistoryCellLte) next;
                        cellRecord.cellId = historyCellGsm.getCellId();
                        cellRecord.cellAge = historyCellGsm.getCellAge();
                        cellRecord.lac = historyCellGsm.getLac();
                        cellType = 3;
                        byte mainFlag = historyCellGsm.isMain() ? (byte) 1 : (byte) 0;
                        cellRecord.typeFlags = StringUtils.packFlags((byte) cellType, (byte) 0, mainFlag);
                    } else if (radioType != 4) {
                        if (radioType == 5) {
                            HistoryCells.HistoryCellNr historyCellNr = (HistoryCells.HistoryCellNr) next;
                            cellRecord.cellId = historyCellNr.getNci();
                            cellRecord.cellAge = historyCellNr.getCellAge();
                            cellRecord.lac = historyCellNr.getTac();
                            byte mainFlag = historyCellNr.isMain() ? (byte) 1 : (byte) 0;
                            cellRecord.typeFlags = StringUtils.packFlags((byte) cellType, (byte) 0, mainFlag);
                        }
                    } else {
                        HistoryCells.HistoryCellGsm historyCellGsm2 = (HistoryCells.HistoryCellWcdma) next;
                        cellRecord.cellId = historyCellGsm2.getCellId();
                        cellRecord.cellAge = historyCellGsm2.getCellAge();
                        cellRecord.lac = historyCellGsm2.getLac();
                        cellType = 4;
                        byte mainFlag = historyCellGsm2.isMain() ? (byte) 1 : (byte) 0;
                        cellRecord.typeFlags = StringUtils.packFlags((byte) cellType, (byte) 0, mainFlag);
                    }
                } else {
                    HistoryCells.HistoryCellGsm historyCellGsm3 = (HistoryCells.HistoryCellGsm) next;
                    cellRecord.cellId = historyCellGsm3.getCellId();
                    cellRecord.cellAge = historyCellGsm3.getCellAge();
                    cellRecord.lac = historyCellGsm3.getLac();
                    cellType = 1;
                    byte mainFlag = historyCellGsm3.isMain() ? (byte) 1 : (byte) 0;
                    cellRecord.typeFlags = StringUtils.packFlags((byte) cellType, (byte) 0, mainFlag);
                }
                arrayList.add(cellRecord);
            }
            locationInfo.cellHistory = arrayList;
        }
        ArrayList<EntryList.Entry> gpsData = params.getGpsData();
        if (gpsData != null && gpsData.size() > 0) {
            ArrayList<ApsResponseBody.PositionEntry> arrayList2 = new ArrayList<ApsResponseBody.PositionEntry>();
            Iterator<EntryList.Entry> it2 = gpsData.iterator();
            while (it2.hasNext()) {
                EntryList.Entry next2 = it2.next();
                ApsResponseBody.PositionEntry positionEntry2 = new ApsResponseBody.PositionEntry();
                // GPS entries hold doubles, so they are scaled to micro-degrees here. For example,
                // a latitude of 39.9 becomes 39900000.
                positionEntry2.longitude = (int) Math.round(next2.getLongitude() * 1000000.0d);
                positionEntry2.latitude = (int) Math.round(next2.getLatitude() * 1000000.0d);
                positionEntry2.elevationCode = next2.getElevationCode();
                // getType().getCode() is narrowed with byteValue, so only the low 8 bits of the
                // code reach the record.
                positionEntry2.type = next2.getType().getCode().byteValue();
                positionEntry2.extra = next2.getExtra();
                arrayList2.add(positionEntry2);
            }
            locationInfo.gpsEntries = arrayList2;
        }
        // History entries are copied without scaling. Radius goes into elevationCode and delta
        // time into extra, while the type goes through HistoryEntry.pack.
        ArrayList<LocationHistory.HistoryEntry> scanConfig = params.getScanConfig();
        if (scanConfig != null && scanConfig.size() > 0) {
            ArrayList<ApsResponseBody.PositionEntry> arrayList3 = new ArrayList<ApsResponseBody.PositionEntry>();
            Iterator<LocationHistory.HistoryEntry> it3 = scanConfig.iterator();
            while (it3.hasNext()) {
                LocationHistory.HistoryEntry next3 = it3.next();
                ApsResponseBody.PositionEntry positionEntry3 = new ApsResponseBody.PositionEntry();
                positionEntry3.longitude = next3.getLon();
                positionEntry3.latitude = next3.getLat();
                positionEntry3.elevationCode = next3.getRadius();
                positionEntry3.type = LocationHistory.HistoryEntry.pack(next3.getType());
                positionEntry3.extra = next3.getDeltaTime();
                arrayList3.add(positionEntry3);
            }
            locationInfo.gnssHistory = arrayList3;
        }
        return locationInfo;
    }

    /**
     * Shared writer for cell records. mcc, mnc and lac use Integer.MAX_VALUE as an unknown marker,
     * which is rewritten to 65535 so it fits a 16-bit field. For example, an mnc of
     * Integer.MAX_VALUE is stored as 65535, while an mnc of 0 stays 0. cellId and the last three
     * ints are stored unchanged.
     */
    private void fillCell(ApsResponseBody.CellRecord cellRecord, int mcc, int mnc, long cellId, int lac, byte signal, int cellAge, int rsrp, int rsrq, int extra) {
        cellRecord.mcc = mcc == Integer.MAX_VALUE ? 65535 : mcc;
        cellRecord.mnc = mnc == Integer.MAX_VALUE ? 65535 : mnc;
        cellRecord.cellId = cellId;
        if (lac == Integer.MAX_VALUE) {
            lac = 65535;
        }
        cellRecord.lac = lac;
        cellRecord.signal = signal;
        cellRecord.cellAge = cellAge;
        cellRecord.rsrp = rsrp;
        cellRecord.rsrq = rsrq;
        cellRecord.extra = extra;
    }

    /**
     * Fills the identity, signal and age fields from a GsmCell and zeros rsrp, rsrq and extra.
     * Callers that need LTE values must set them afterwards.
     */
    private void copyCell(GsmCell gsmCell, ApsResponseBody.CellRecord cellRecord) {
        fillCell(cellRecord, gsmCell.getMcc(), gsmCell.getMnc(), gsmCell.getCellId(), gsmCell.getLac(), gsmCell.getSignal(), gsmCell.getCellAge(), 0, 0, 0);
    }

    /**
     * Always returns a list, empty when there are no beacons, so buildResponse can assign it
     * directly. The UTF-8 conversion is the only checked exception and it propagates to
     * buildResponse's catch.
     */
    private List<ApsResponseBody.BeaconEntry> buildWifiList(ApsRequestParams requestParams) throws UnsupportedEncodingException {
        ArrayList<BeaconList.Beacon> sensorData = requestParams.getSensorData();
        ArrayList<ApsResponseBody.BeaconEntry> arrayList = new ArrayList<ApsResponseBody.BeaconEntry>();
        if (sensorData != null && sensorData.size() > 0) {
            Iterator<BeaconList.Beacon> it = sensorData.iterator();
            while (it.hasNext()) {
                BeaconList.Beacon next = it.next();
                ApsResponseBody.BeaconEntry beaconEntry = new ApsResponseBody.BeaconEntry();
                // The MAC goes through StringUtils.normalize, whereas Wi-Fi MACs are converted by
                // StringUtils.parseMac.
                beaconEntry.mac = StringUtils.normalize(next.getMac().toString());
                // uuid and name are only set when non-empty, so an empty string and null both
                // leave the field at its default.
                if (StringUtils.isNotEmpty(next.getUuid())) {
                    beaconEntry.uuid = next.getUuid().getBytes("UTF-8");
                }
                beaconEntry.major = next.getMajor();
                beaconEntry.minor = next.getMinor();
                beaconEntry.rssi = next.getRssi();
                beaconEntry.power = next.getPower();
                beaconEntry.accuracy = next.getAccuracy();
                if (StringUtils.isNotEmpty(next.getName())) {
                    beaconEntry.name = next.getName();
                }
                beaconEntry.type = next.getType();
                beaconEntry.connect = next.getConnect();
                beaconEntry.mainDeviceType = next.getMainDeviceType();
                beaconEntry.subDeviceType = next.getSubDeviceType();
                arrayList.add(beaconEntry);
            }
        }
        return arrayList;
    }

    /**
     * Fills a record from a CdmaCell. It sets mcc, the CDMA extra block, signal and age; cellId,
     * lac and mnc stay at their defaults. Serving CDMA cells and type-2 typed cells both pass
     * through here.
     */
    private void fillCellExtra(CdmaCell cdmaCell, ApsResponseBody.CellRecord cellRecord) {
        cellRecord.mcc = cdmaCell.getMcc();
        ApsResponseBody.CdmaExtra cdmaExtra = new ApsResponseBody.CdmaExtra();
        cdmaExtra.bid = cdmaCell.getBid();
        cdmaExtra.nid = cdmaCell.getNid();
        cdmaExtra.sid = cdmaCell.getSid();
        cdmaExtra.rssi = cdmaCell.getLon();
        cdmaExtra.signal = cdmaCell.getSignal();
        cellRecord.cdmaExtra = cdmaExtra;
        cellRecord.signal = cdmaCell.getLat();
        cellRecord.cellAge = cdmaCell.getCellAge();
    }

    /**
     * The connected Wi-Fi, when present, always comes first in the list, followed by the scanned
     * neighbours in input order.
     */
    private List<ApsResponseBody.WifiEntry> buildScanList(ApsRequestParams requestParams) {
        ArrayList<ApsResponseBody.WifiEntry> arrayList = new ArrayList<ApsResponseBody.WifiEntry>();
        MainWifi wifiScan = requestParams.getWifiScan();
        if (wifiScan != null) {
            ApsResponseBody.WifiEntry wifiEntry2 = new ApsResponseBody.WifiEntry();
            wifiEntry2.mac = StringUtils.parseMac(wifiScan.getMac().toString());
            wifiEntry2.rssi = wifiScan.getRssi();
            String ssid = wifiScan.getSsid();
            if (StringUtils.isNotEmpty(ssid)) {
                wifiEntry2.ssid = ssid;
            }
            wifiEntry2.age = wifiScan.getAge();
            // The connected access point gets flags packInts(moving ? 1 : 0, 1, standard). The
            // fixed middle 1 separates it from neighbour entries, whose flags are 0.
            wifiEntry2.flags = StringUtils.packInts(wifiScan.isMove() ? (byte) 1 : (byte) 0, (byte) 1, wifiScan.getWifiStandard());
            arrayList.add(wifiEntry2);
        }
        ArrayList<NbWifiList.NbWifi> cellScan = requestParams.getCellScan();
        if (cellScan != null && cellScan.size() > 0) {
            Iterator<NbWifiList.NbWifi> it = cellScan.iterator();
            while (it.hasNext()) {
                NbWifiList.NbWifi next = it.next();
                ApsResponseBody.WifiEntry wifiEntry3 = new ApsResponseBody.WifiEntry();
                wifiEntry3.mac = StringUtils.parseMac(next.getMac().toString());
                wifiEntry3.rssi = next.getRssi();
                String ssid2 = next.getSsid();
                if (StringUtils.isNotEmpty(ssid2)) {
                    wifiEntry3.ssid = ssid2;
                }
                wifiEntry3.age = next.getAge();
                // Only neighbour entries carry a frequency; the connected access point's freq
                // keeps its default.
                wifiEntry3.freq = next.getFreq();
                wifiEntry3.flags = 0;
                arrayList.add(wifiEntry3);
            }
        }
        return arrayList;
    }

    /**
     * Copies device and app identity. imei, imsi and networkOperator are set only when non-empty,
     * and mac only when non-null, so absent values stay at the body's defaults.
     */
    private ApsResponseBody.CommonInfo buildCommonInfo(ApsRequestParams params) {
        ApsResponseBody.CommonInfo commonInfo = new ApsResponseBody.CommonInfo();
        commonInfo.model = params.getModel();
        commonInfo.os = params.getOs();
        commonInfo.appName = params.getAppName();
        if (StringUtils.isNotEmpty(params.getImei())) {
            commonInfo.imei = params.getImei();
        }
        if (StringUtils.isNotEmpty(params.getImsi())) {
            commonInfo.imsi = params.getImsi();
        }
        if (params.getMac() != null) {
            commonInfo.mac = params.getMac().toString();
        }
        commonInfo.sdkVersion = params.getSdkVersion();
        commonInfo.colVersion = params.getColVersion();
        commonInfo.utdId = params.getUtdId();
        commonInfo.sn = params.getSn();
        commonInfo.oaid = params.getOaid();
        if (StringUtils.isNotEmpty(params.getNetworkOperator())) {
            commonInfo.networkOperator = params.getNetworkOperator();
        }
        commonInfo.status = params.getWifiSnapshotCopy();
        return commonInfo;
    }

    /**
     * Header and params are copied before the try so a decode failure still returns them, with
     * result code RES_DEC_ERROR and no body.
     */
    public ApsResponse decode(ApsRequest request) {
        ApsResponse response = new ApsResponse();
        response.setHeader(request.getHeader());
        response.setParams(request.getParams());
        try {
            byte[] bytesBody = request.getBody();
            // Decompression has to happen before parsing when the header marks the body as
            // gzipped. A failure is rethrown and ends in the outer catch.
            if (request.getHeader().isRequestGzipped()) {
                try {
                    bytesBody = CompressUtils.decompress(bytesBody);
                } catch (Exception e) {
                    throw e;
                }
            }
            // The reader covers the whole byte array from offset 0, so the body must start at the
            // first byte.
            ByteReader in = ByteReader.wrap(bytesBody, 0, bytesBody.length);
            response.setBody((ApsResponseBody) new ApsResponseBody().readFrom(in));
        } catch (Exception e) {
            response.setResultCode(ResultCode.RES_DEC_ERROR);
        }
        return response;
    }

    /**
     * Mirrors decode. The body is written first and then compressed when the header flag is set.
     * Any failure, including a null body, leaves the request body unset and sets RES_ENC_ERROR.
     */
    public ApsRequest encode(ApsResponse response) {
        ApsRequest request = new ApsRequest();
        request.setHeader(response.getHeader());
        request.setParams(response.getParams());
        try {
            ByteWriter out = new ByteWriter();
            response.getBody().writeTo(out);
            byte[] bytesBody = out.toBytes();
            if (response.getHeader().isRequestGzipped()) {
                try {
                    // A compression failure is replaced by EncryptFailed, which the outer catch
                    // maps to the same RES_ENC_ERROR as any other failure.
                    bytesBody = CompressUtils.compress(bytesBody);
                } catch (Exception e) {
                    throw new Errors.EncryptFailed();
                }
            }
            request.setBody(bytesBody);
        } catch (Exception e) {
            request.setResultCode(ResultCode.RES_ENC_ERROR);
        }
        return request;
    }

    /**
     * Adapts the generic codec interface to the typed decode. The cast runs before decode's try,
     * so a message of another type throws ClassCastException to the caller instead of setting a
     * result code.
     */
    @Override
    public BaseMessage decode(ByteSerializable response) {
        return decode((ApsRequest) response);
    }

    /**
     * Typed bridge for encode. As with decode, a wrong message type raises ClassCastException
     * before any result code can be set.
     */
    @Override
    public ByteSerializable encode(BaseMessage requestParams) {
        return encode((ApsResponse) requestParams);
    }

    /**
     * Request handling is just a response build from the params, with no I/O or serialisation.
     */
    @Override
    public ApsBaseRequest handleRequest(ApsRequestParams params) {
        return buildResponse(params);
    }

    /**
     * Initialisation-on-demand holder. INSTANCE is created when Holder is first accessed, and JVM
     * class initialisation ensures that happens once across threads.
     */
    public static class Holder {
        private static final ApsV56Codec INSTANCE = new ApsV56Codec();

        public static ApsV56Codec getInstance() {
            return INSTANCE;
        }
    }
}
