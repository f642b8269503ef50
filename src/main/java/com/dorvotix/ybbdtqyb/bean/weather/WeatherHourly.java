/*
 * One hour of weather as four strings: fxTime, temp, text and icon. Each has a plain getter and
 * setter. Nothing is parsed or checked, so a field stays null until it is set; the type is
 * Serializable like the daily and current beans.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;

/**
 * 逐小时天气
 */
public class WeatherHourly implements Serializable {

    private String fxTime;
    private String temp;
    private String text;
    private String icon;

    public String getFxTime() {
        return fxTime;
    }

    public void setFxTime(String fxTime) {
        this.fxTime = fxTime;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
