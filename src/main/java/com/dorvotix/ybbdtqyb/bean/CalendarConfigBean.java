/*
 * Gson model for a response envelope with code, msg and a data object. The data object's
 * festivalVOList array becomes a list of entries, each with four string fields: dayOfWeek, md,
 * name and ymd.
 */
package com.dorvotix.ybbdtqyb.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalendarConfigBean implements Serializable {

    /**
     * This is a boxed Integer, so a response without "code" leaves it null, and unboxing it to an
     * int would throw.
     */
    private Integer code;
    /**
     * The annotation fixes the JSON key "data", so the Java field can be renamed, but changing the
     * key string breaks parsing.
     */
    @SerializedName("data")
    private DataBean dataBean;
    private String msg;


    public Integer getCode() {
        return code;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable {
        /**
         * Left null when the response has no festivalVOList key, so callers must check it before
         * iterating.
         */
        @SerializedName("festivalVOList")
        private List<CalendarCfgVOListDTO> calendarCfgVOList;

        public List<CalendarCfgVOListDTO> getCalendarCfgVOList() {
            return calendarCfgVOList;
        }

        public void setCalendarCfgVOList(List<CalendarCfgVOListDTO> festivalVOList) {
            this.calendarCfgVOList = festivalVOList;
        }

        /**
         * Gson fills these fields by reflection, so the setters are not called while parsing.
         */
        public static class CalendarCfgVOListDTO implements Serializable {
            @SerializedName("dayOfWeek")
            private String dayOfWeek;
            @SerializedName("md")
            private String md;
            @SerializedName("name")
            private String name;
            @SerializedName("ymd")
            private String ymd;

            public String getDayOfWeek() {
                return dayOfWeek;
            }

            public String getMd() {
                return md;
            }

            public String getName() {
                return name;
            }

            public String getYmd() {
                return ymd;
            }

            public void setDayOfWeek(String dayOfWeek) {
                this.dayOfWeek = dayOfWeek;
            }

            public void setMd(String md) {
                this.md = md;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setYmd(String ymd) {
                this.ymd = ymd;
            }
        }
    }
}
