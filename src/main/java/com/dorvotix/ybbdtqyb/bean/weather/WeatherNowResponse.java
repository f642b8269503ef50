/*
 * Mutable holder for a string code and a single WeatherNow value, both null until set and returned
 * exactly as stored.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;

/**
 * 实时天气
 */
public class WeatherNowResponse implements Serializable {

    private String code;
    private WeatherNow now;

    public String getCode() {
        return code;
    }

    public WeatherNow getNow() {
        return now;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNow(WeatherNow now) {
        this.now = now;
    }
}
