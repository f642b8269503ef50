/*
 * Carries a string code and a list of WeatherHourly entries; setHourly keeps the caller's list
 * itself, so outside edits to that list remain visible through getHourly.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;
import java.util.List;

/**
 * 逐小时天气预报
 */
public class WeatherHourlyResponse implements Serializable {

    private String code;
    private List<WeatherHourly> hourly;

    public String getCode() {
        return code;
    }

    public List<WeatherHourly> getHourly() {
        return hourly;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHourly(List<WeatherHourly> hourly) {
        this.hourly = hourly;
    }
}
