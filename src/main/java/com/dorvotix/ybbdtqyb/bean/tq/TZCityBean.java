/*
 * Plain mutable record of one city: six strings for identity, region, country, coordinates and
 * parent city, plus a favourite flag, each read and written through its own getter and setter with
 * no checks or conversion.
 */
package com.dorvotix.ybbdtqyb.bean.tq;

/***
 * 城市实体类
 */
public class TZCityBean {
    private String adminArea;//城市所属一级行政区域
    private String cityId;//城市ID
    private String cityName;//城市名称
    private String cnty;//城市所属国家
    private String location;//城市经纬度
    private String parentCity;//该城市的上级城市
    /**
     * Starts false until setFavor is called, while the String fields start null.
     */
    private boolean isFavor;//是否是常用城市

    public String getAdminArea() {
        return adminArea;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCnty() {
        return cnty;
    }

    public String getLocation() {
        return location;
    }

    public String getParentCity() {
        return parentCity;
    }

    /**
     * The accessor pair isFavor and setFavor makes JavaBeans-style tools see a boolean property
     * named favor, not isFavor.
     */
    public boolean isFavor() {
        return isFavor;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCnty(String cnty) {
        this.cnty = cnty;
    }

    public void setFavor(boolean favor) {
        isFavor = favor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParentCity(String parentCity) {
        this.parentCity = parentCity;
    }
}
