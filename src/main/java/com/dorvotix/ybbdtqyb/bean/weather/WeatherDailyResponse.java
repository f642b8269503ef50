/*
 * Pairs a string code with a list of WeatherDaily entries, kept by reference without copying;
 * either field is null until its setter is called.
 */
package com.dorvotix.ybbdtqyb.bean.weather;

import java.io.Serializable;
import java.util.List;

/**
 * 逐日天气预报
 */
public class WeatherDailyResponse implements Serializable {

    private String code;
    private List<WeatherDaily> daily;

    public String getCode() {
        return code;
    }

    public List<WeatherDaily> getDaily() {
        return daily;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDaily(List<WeatherDaily> daily) {
        this.daily = daily;
    }
}
