/*
 * Mutable bean holding a string code and one AirNow value; both start null, and the getters return
 * exactly what was set.
 */
package com.dorvotix.ybbdtqyb.bean.air;

import java.io.Serializable;

/**
 * 空气实况
 */
public class AirNowResponse implements Serializable {

    private String code;
    private AirNow now;

    public String getCode() {
        return code;
    }

    public AirNow getNow() {
        return now;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNow(AirNow now) {
        this.now = now;
    }
}
