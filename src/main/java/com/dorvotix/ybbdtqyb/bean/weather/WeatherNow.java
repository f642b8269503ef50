/*
 * Current conditions as nine strings, each with only a plain getter and setter. No value is
 * parsed, checked or converted here, so a field stays null until set and keeps exactly the text it
 * was given. Serializable holds because every field is a String.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;

/**
 * 实时天气
 */
public class WeatherNow implements Serializable {

    /**
     * Kept as received text. A string like this can go straight to TemperatureUtils.convert, which
     * returns non-numeric text unchanged.
     */
    private String temp;
    private String text;
    private String icon;
    /**
     * precip, humidity, pressure, vis and windScale are strings too, so their units and number
     * format are whatever the setter was given.
     */
    private String precip;
    private String humidity;
    private String pressure;
    private String vis;
    private String windDir;
    private String windScale;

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

    public String getPrecip() {
        return precip;
    }

    public void setPrecip(String precip) {
        this.precip = precip;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public String getWindDir() {
        return windDir;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }
}
