/*
 * Holds one reply of the install and config requests. Every data value is a string, so checks on
 * adStatus or auditMode compare text, not numbers.
 */
package com.dorvotix.ybbdtqyb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the device install and device config requests: the device's ad switch, audit mode,
 * ids and ad placements.
 */
public class DDDeviceInstallBean implements Serializable {
    private Integer code;
    private DataBean data;
    private String msg;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable like the outer class, so the whole reply can be serialized as one object; that
     * also requires each AdIdBean in placementList to be serializable.
     */
    public static class DataBean implements Serializable {
        private String adStatus;
        private String appId;
        private String attribution;
        private String auditMode;
        private String deviceId;
        private String incId;
        private List<AdIdBean> placementList;

        public String getAdStatus() {
            return adStatus;
        }

        public String getAppId() {
            return appId;
        }

        public String getAttribution() {
            return attribution;
        }

        public String getAuditMode() {
            return auditMode;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIncId() {
            return incId;
        }

        public List<AdIdBean> getPlacementList() {
            return placementList;
        }
    }
}
