/*
 * Holds one day of weather as plain strings: the fxDate, the low and high temperature, the day and
 * night text and icon values, and the sun and moon rise and set values. Every field has only a
 * matching getter and setter. Nothing is parsed or checked, so any value stays null until it is
 * set, and any parsing is left to the reader. Serializable holds because every field is a String.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;

/**
 * 逐日天气
 */
public class WeatherDaily implements Serializable {

    private String fxDate;
    /**
     * tempMin and tempMax are text, not numbers. Compared as strings, "10" sorts before "9", so
     * convert them to numbers before comparing or ordering.
     */
    private String tempMin;
    private String tempMax;
    private String textDay;
    private String textNight;
    private String iconDay;
    private String iconNight;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;

    public String getFxDate() {
        return fxDate;
    }

    public void setFxDate(String fxDate) {
        this.fxDate = fxDate;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getTextDay() {
        return textDay;
    }

    public void setTextDay(String textDay) {
        this.textDay = textDay;
    }

    public String getTextNight() {
        return textNight;
    }

    public void setTextNight(String textNight) {
        this.textNight = textNight;
    }

    public String getIconDay() {
        return iconDay;
    }

    public void setIconDay(String iconDay) {
        this.iconDay = iconDay;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }
}
