/*
 * Declares the read-only view of one location result. It exposes address, POI, indoor, coordinate
 * and network fields as strings, a lookup of a field by key, the full attribute map, and a
 * transform applied to extra bytes.
 */
package com.amap.location.protocol;

import java.util.Map;

public interface LocationFieldProvider {
  String getAdcode();

  String getCitycode();

  String getCountry();

  String findField(String key);

  String getProvince();

  String getCity();

  String getDistrict();

  String getRoad();

  String getStreet();

  String getNumber();

  String getAoiName();

  String getPoiName();

  String getDesc();

  byte[] transformBytes(byte[] extra);

  String getPoiId();

  String getFloor();

  String getControlType();

  String getSemantics();

  String getMainCell();

  String getCoord();

  Map<String, String> getAttributes();

  String getRetype();

  String getLongitude();
}
