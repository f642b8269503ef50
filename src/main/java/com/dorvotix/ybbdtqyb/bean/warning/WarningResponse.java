/*
 * Pairs a string code with a list of Warning entries; the list is stored and returned by
 * reference, and both fields stay null until their setters run.
 */
package com.dorvotix.ybbdtqyb.bean.warning;

import java.io.Serializable;
import java.util.List;

/**
 * 灾害预警
 */
public class WarningResponse implements Serializable {

    private String code;
    private List<Warning> warning;

    public String getCode() {
        return code;
    }

    public List<Warning> getWarning() {
        return warning;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWarning(List<Warning> warning) {
        this.warning = warning;
    }
}
