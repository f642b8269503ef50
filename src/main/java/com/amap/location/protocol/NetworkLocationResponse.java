/*
 * Turns the body of an HTTP location response into an AmapLocationNetwork bean. The constructor
 * reads the body bytes and picks a decoder from HeaderConfig.getProtocolVer(). "WANXIANG" is
 * decoded by u6.a and mapped by parseWanxiangResponse, and any other value goes through
 * PbResponseCodec and parsePbResponse. Both parsers fill the same bean and also write the static
 * RequestParkInfo.parkInfo, which is shared beyond this class. An empty body, a rejected result
 * code or any exception leaves the bean null, and getNetwork hands that null back to the caller.
 */
package com.amap.location.protocol;

import app.location.response.LocationResponse;
import app.text.Strings;
import com.amap.location.protocol.request.PbResponseCodec;
import com.amap.location.protocol.request.RequestParkInfo;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.TextUtils;
import com.loc.b7;
import com.loc.c4;
import com.loc.c7;
import com.loc.t6;
import com.loc.u6;
import com.loc.w6;
import com.loc.y6;
import com.loc.z6;

import java.util.List;

import location.model.CellInfo;
import location.model.LocationResult;
import status.ResultCode;

public class NetworkLocationResponse {

  /**
   * Set once by the constructor and null whenever reading, decoding or the result-code check
   * fails.
   */
  private AmapLocationNetwork network;

  public NetworkLocationResponse(HttpResponse httpResponse) {
    try {
      byte[] response = httpResponse.getResponseBodyBytesFromStream(httpResponse.stream, true);
      // A null or zero-length body stops here before any decoder runs, so network stays null.
      if (response == null || response.length <= 0) {
        ALLog.w("LocationResponseV59", "response is null");
        return;
      }

      String protocolVersionType = HeaderConfig.getProtocolVer();
      // A null protocol version throws here and is caught below. Every value other than
      // "WANXIANG", including an empty one, takes the PB path.
      if (protocolVersionType.equals("WANXIANG")) {
        u6 wxResponse = u6.a(response);
        this.network = parseWanxiangResponse(wxResponse);
        return;
      }
      LocationResponse rsp =
          PbResponseCodec.getInstance().decode(response);
      this.network = parsePbResponse(rsp);
    } catch (Exception e) {
      ALLog.e("LocationResponseV59", "Failed to parse PB response", e);
    }
  }

  /**
   * 返回解析出的定位结果，解析失败时为 <code>null</code>
   *
   * @return location
   */
  public AmapLocationNetwork getNetwork() {
    return network;
  }

  // 解析 PB 协议响应
  private static AmapLocationNetwork parsePbResponse(LocationResponse response) {
    // Only ResultCode.SUCCESS is mapped. A missing response or any other code yields null.
    if (response == null || response.getResult() != ResultCode.SUCCESS) {
      return null;
    }
    AmapLocationNetwork amapLocation = new AmapLocationNetwork();
    if (response.getInfo() != null) {
      amapLocation.setRetype(
          Strings.StringBuilderFactory.create("").append(response.getInfo().getRetype()).toString());
    }
    // A missing retype is only logged, and parsing continues with the remaining fields.
    if (TextUtils.isEmpty(amapLocation.getRetype())) {
      ALLog.w(
          "LocationResponseV59",
          Strings.StringBuilderFactory.create("get retype is null:")
              .append(TextUtils.getLocationLog(amapLocation))
              .toString());
    }

    if (response.getInfo() != null) {
      amapLocation.setRdesc(
          Strings.StringBuilderFactory.create("").append(response.getInfo().getRdesc()).toString());
    }

    // Each address field is copied only when non-empty, so an empty server value leaves the bean's
    // default in place.
    CellInfo cellInfo = response.getCellInfo();
    if (cellInfo != null) {
      if (!TextUtils.isEmpty(cellInfo.getAdcode())) {
        amapLocation.setAdcode(cellInfo.getAdcode());
      }

      if (!TextUtils.isEmpty(cellInfo.getCitycode())) {
        amapLocation.setCitycode(cellInfo.getCitycode());
      }

      if (!TextUtils.isEmpty(cellInfo.getCountry())) {
        amapLocation.setCountry(cellInfo.getCountry());
      }

      if (!TextUtils.isEmpty(cellInfo.getProvince())) {
        amapLocation.setProvince(cellInfo.getProvince());
      }

      if (!TextUtils.isEmpty(cellInfo.getCity())) {
        amapLocation.setCity(cellInfo.getCity());
      }

      if (!TextUtils.isEmpty(cellInfo.getDistrict())) {
        amapLocation.setDistrict(cellInfo.getDistrict());
      }

      if (cellInfo.getRoad() != null && !TextUtils.isEmpty(cellInfo.getRoad().getName())) {
        amapLocation.setRoad(cellInfo.getRoad().getName());
      }

      if (!TextUtils.isEmpty(cellInfo.getStreet())) {
        amapLocation.setStreet(cellInfo.getStreet());
      }

      if (!TextUtils.isEmpty(cellInfo.getNumber())) {
        amapLocation.setNumber(cellInfo.getNumber());
      }

      if (!TextUtils.isEmpty(cellInfo.getAoiName())) {
        amapLocation.setAoiname(cellInfo.getAoiName());
      }

      // Only the key of the first POI becomes the POI name. Later entries are ignored.
      if (cellInfo.getPois() != null
          && cellInfo.getPois().size() > 0
          && !TextUtils.isEmpty(response.getCellInfo().getPois().get(0).getKey())) {
        amapLocation.setPoiname(response.getCellInfo().getPois().get(0).getKey());
      }

      if (!TextUtils.isEmpty(cellInfo.getDesc())) {
        amapLocation.setDesc(cellInfo.getDesc());
      }
    }
    // Accuracy, longitude and latitude come from the first cell. Each has its own try, so one
    // failing getter sets only its own fallback value and the error flag, and the other two still
    // load.
    if (response.getCells() != null && response.getCells().size() > 0) {
      try {
        amapLocation.setAccuracy(response.getCells().get(0).getAccuracy());
      } catch (Exception e) {
        amapLocation.setAccuracy(3891);
        amapLocation.setError(true);
      }
      try {
        amapLocation.setLongitude(response.getCells().get(0).getLon());
      } catch (Exception e) {
        amapLocation.setLongitude(-9999999);
        amapLocation.setError(true);
      }
      try {
        amapLocation.setLatitude(response.getCells().get(0).getLat());
      } catch (Exception e) {
        amapLocation.setLatitude(-9999999);
        amapLocation.setError(true);
      }
    }

    if (!TextUtils.isEmpty(response.getTag())) {
      amapLocation.setPoiid(response.getTag());
    }

    if (!TextUtils.isEmpty(response.getName())) {
      try {
        // Every "F" is removed before parsing, so "3F" gives 3 and "-2F" gives -2. "B1" fails to
        // parse, which leaves the floor unset and only logs the error.
        amapLocation.setFloor(Integer.parseInt(response.getName().replace("F", "")));
      } catch (Exception e) {
        ALLog.d(e);
      }
    }

    if (response.getParkInfo() != null) {
      // Overwrites the static park info shared with other code, but only when this response
      // carries one. Otherwise the previous value remains.
      RequestParkInfo.parkInfo = response.getParkInfo();
    }
    if (!TextUtils.isEmpty(response.getMessage())) {
      amapLocation.setMainCell(response.getMessage());
    }

    byte[] extraBytes = response.getExtra();
    if (extraBytes != null) {
      // The raw extra bytes are kept as an optional attribute under "parkInfo".
      amapLocation.putOptAttr("parkInfo", extraBytes);
    }

    List<LocationResult> neighbors = response.getNeighbors();
    if (neighbors != null) {
      String semantics = PoiSemanticsFormatter.format(neighbors);
      if (!TextUtils.isEmpty(semantics)) {
        amapLocation.setSemantics(semantics);
      }
    }

    // Coord is "0" when the response is enabled and "1" otherwise, and the server-error flag is 1
    // exactly when hasError() is true.
    amapLocation.setCoord(response.isEnabled() ? "0" : "1");
    amapLocation.setServerError(response.hasError() ? 1 : 0);
    amapLocation.setScenarioConfidence(response.getErrorCode());
    amapLocation.setResubtype(response.getMarker() + "");
    if (response.getAddress() != null) {
      amapLocation.setControlType(response.getAddress());
    }

    // The timestamp is taken from the local platform clock when parsing happens, not from the
    // response.
    amapLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
    return amapLocation;
  }

  /**
   * 解析万象协议响应
   *
   * @param locationMainVV10 万象协议响应
   * @return location，返回码不为 1 时为 <code>null</code>
   */
  private static AmapLocationNetwork parseWanxiangResponse(u6 locationMainVV10) {
    // Only code 1 counts as success. Any other code is logged and the method returns null without
    // building a bean.
    int errorCode = locationMainVV10.r();
    // 返回失败
    if (errorCode != 1) {
      ALLog.e(
          "LocationResponseV59",
          Strings.StringBuilderFactory.create("Failed to code")
              .append(locationMainVV10.r())
              .toString());
      return null;
    }

    AmapLocationNetwork amapLocation = new AmapLocationNetwork();
    t6 baseResult = locationMainVV10.q();
    if (baseResult != null) {
      amapLocation.setRetype(String.valueOf(baseResult.w()));
      amapLocation.setRdesc(String.valueOf(baseResult.u()));
      amapLocation.setResubtype(String.valueOf(baseResult.v()));
      amapLocation.setCoord(String.valueOf(baseResult.r()));
      amapLocation.setScenarioConfidence(baseResult.q());
      c4 extendMap = baseResult.x();
      // Park info is replaced only when the extend map is non-empty.
      if (extendMap != null && extendMap.size() != 0) {
        RequestParkInfo.parkInfo = extendMap.g();
      }

      if (!TextUtils.isEmpty(baseResult.t())) {
        amapLocation.setMainCell(baseResult.t());
      }
    }

    // Uses the first entry only. Coordinates are integers scaled by 1E6, so 116397428 becomes
    // 116.397428. Speed is divided by 100 and then by 3.6, so 3600 becomes 36 and then 10.
    if (locationMainVV10.v() > 0) {
      z6 gps = locationMainVV10.b(0);
      try {
        amapLocation.setLongitude(gps.t() / 1E6);
        amapLocation.setLatitude(gps.s() / 1E6);
        amapLocation.setAccuracy(gps.u());
        amapLocation.setSpeed((gps.v() / 100f) / 3.6f);
        amapLocation.setBearing(gps.r());
        amapLocation.setAltitude(gps.q());
      } catch (Exception e) {
        ALLog.w("LocationResponseV59", "Parse location error", e);
        amapLocation.setAccuracy(3891);
        amapLocation.setError(true);
      }
    }

    b7 rgInfo = locationMainVV10.w();
    if (rgInfo != null) {
      // Unlike the PB path, these fields are copied without emptiness checks.
      amapLocation.setAdcode(rgInfo.q());
      amapLocation.setCitycode(rgInfo.s());
      amapLocation.setCountry(rgInfo.u());
      amapLocation.setProvince(rgInfo.z());
      amapLocation.setCity(rgInfo.t());
      amapLocation.setDistrict(rgInfo.w());
      amapLocation.setRoad(rgInfo.A());
      amapLocation.setStreet(rgInfo.B());
      amapLocation.setNumber(rgInfo.C());
      amapLocation.setAoiname(rgInfo.r());
      amapLocation.setDesc(rgInfo.x());
      // The POI name is taken from the first entry only when the count is positive.
      if (rgInfo.y() > 0) {
        amapLocation.setPoiname(rgInfo.b(0).q());
      }
    }

    y6 indoorInfo = locationMainVV10.u();
    if (indoorInfo != null) {
      if (!TextUtils.isEmpty(indoorInfo.s())) {
        amapLocation.setPoiid(indoorInfo.s());
      }
      if (!TextUtils.isEmpty(indoorInfo.r())) {
        try {
          // Uses the same "F"-stripping rule as the PB path, but only NumberFormatException is
          // caught here. Any other exception reaches the constructor's catch and discards the
          // whole result.
          amapLocation.setFloor(Integer.parseInt(indoorInfo.r().replace("F", "")));
        } catch (NumberFormatException e) {
          ALLog.d("LocationResponseV59", "Invalid floor: " + e);
        }
      }
    }

    w6 controlInfo = locationMainVV10.s();
    if (controlInfo != null) {
      // Runs after the base-result coord was set above, so control info, when present, decides the
      // final coord.
      amapLocation.setCoord(controlInfo.s() ? "0" : "1");
      if (!TextUtils.isEmpty(controlInfo.q())) {
        amapLocation.setControlType(controlInfo.q());
      }
    }

    List<c7> semanticsList = locationMainVV10.x();
    if (semanticsList != null && !semanticsList.isEmpty()) {
      // The Wanxiang semantics list uses SemanticsFormatter, while PB neighbors go through
      // PoiSemanticsFormatter.
      String semantics = SemanticsFormatter.format(semanticsList);
      if (!TextUtils.isEmpty(semantics)) {
        amapLocation.setSemantics(semantics);
      }
    }

    c4 extra = locationMainVV10.t();
    // The extra map is stored under the same "parkInfo" attribute key as on the PB path, but only
    // when it is non-empty.
    if (extra != null && extra.size() != 0) {
      amapLocation.putOptAttr("parkInfo", locationMainVV10.t().g());
    }

    amapLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
    // The server-error flag is always 0 on this path, because failing codes returned earlier.
    amapLocation.setServerError(0);
    return amapLocation;
  }
}
