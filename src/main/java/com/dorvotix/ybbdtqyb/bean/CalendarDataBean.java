/*
 * Gson model for a calendar month response: an envelope of code, msg and "data". The data object
 * carries year and month, several string fields, a "yues" list of year-month entries and a nested
 * "data" list of DataDTO entries. Each DataDTO holds integer keys such as nian, yue, ri and week,
 * plus many string and string-list keys, all mapped from snake_case JSON by @SerializedName. Each
 * nested class also implements Serializable, as Java serialization requires for the objects it
 * holds, and Gson fills the fields by reflection rather than through the setters.
 */
package com.dorvotix.ybbdtqyb.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalendarDataBean implements Serializable {
    /**
     * Boxed, so a missing "code" stays null instead of defaulting to 0; callers that unbox getCode
     * must check for null first.
     */
    private Integer code;
    /**
     * The key name "data" is used at two levels: here it maps to the DataBean object, and inside
     * DataBean it maps to the DataDTO list.
     */
    @SerializedName("data")
    private DataBean dataBean;
    private String msg;

    public Integer getCode() {
        return code;
    }

    /**
     * Null when the response has no "data" key, so check it before calling its getters.
     */
    public DataBean getDataBean() {
        return dataBean;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Setters on the envelope only assign values; nothing keeps code, data and msg consistent with
     * each other.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so Gson and Java serialization can create it without an outer
     * CalendarDataBean instance.
     */
    public static class DataBean implements Serializable {
        /**
         * The annotations fix each JSON key, so these Java names can change freely, but the quoted
         * strings must match the response keys exactly.
         */
        @SerializedName("nian_next")
        private String nianNext;

        @SerializedName("url_hou")
        private String urlHou;
        /**
         * This is an Integer, unlike the nian_* String fields beside it, so a non-numeric string
         * value for this key makes Gson fail the whole parse.
         */
        @SerializedName("zhoucount")
        private Integer zhoucount;
        /**
         * url_qian and url_hou are plain Strings; nothing here checks that they hold a valid URL.
         */
        @SerializedName("url_qian")
        private String urlQian;
        /**
         * nian_yue, nian_yue_prev and nian_yue_next are separate String keys, each stored as given
         * with no parsing.
         */
        @SerializedName("nian_yue")
        private String nianYue;
        @SerializedName("nian_yue_prev")
        private String nianYuePrev;
        /**
         * Holds the day entries and is null when the key is absent; getDataDTO returns this same
         * list, so edits made through it change the bean.
         */
        @SerializedName("data")
        private List<DataDTO> dataDTO;
        @SerializedName("month")
        private Integer month;
        @SerializedName("nian_prev")
        private String nianPrev;
        /**
         * year and month are boxed Integers and stay null when they are missing from the response.
         */
        @SerializedName("year")
        private Integer year;
        @SerializedName("nian_yue_next")
        private String nianYueNext;

        public List<DataDTO> getDataDTO() {
            return dataDTO;
        }

        public Integer getMonth() {
            return month;
        }

        public String getNianNext() {
            return nianNext;
        }

        public String getNianPrev() {
            return nianPrev;
        }

        public String getNianYue() {
            return nianYue;
        }

        public String getNianYueNext() {
            return nianYueNext;
        }

        public String getNianYuePrev() {
            return nianYuePrev;
        }

        public String getUrlHou() {
            return urlHou;
        }

        public String getUrlQian() {
            return urlQian;
        }

        public Integer getYear() {
            return year;
        }

        public List<YuesDTO> getYues() {
            return yues;
        }

        public Integer getZhoucount() {
            return zhoucount;
        }

        public void setDataDTO(List<DataDTO> dataDTO) {
            this.dataDTO = dataDTO;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public void setNianNext(String nianNext) {
            this.nianNext = nianNext;
        }

        public void setNianPrev(String nianPrev) {
            this.nianPrev = nianPrev;
        }

        public void setNianYue(String nianYue) {
            this.nianYue = nianYue;
        }

        public void setNianYueNext(String nianYueNext) {
            this.nianYueNext = nianYueNext;
        }

        public void setNianYuePrev(String nianYuePrev) {
            this.nianYuePrev = nianYuePrev;
        }

        public void setUrlHou(String urlHou) {
            this.urlHou = urlHou;
        }

        public void setUrlQian(String urlQian) {
            this.urlQian = urlQian;
        }

        public void setYear(Integer year) {
            this.year = year;
        }

        public void setYues(List<YuesDTO> yues) {
            this.yues = yues;
        }

        public void setZhoucount(Integer zhoucount) {
            this.zhoucount = zhoucount;
        }


        /**
         * Declared after the accessors that use it, which Java allows; Gson maps it by its
         * annotation, whatever its position or the order of keys in the JSON.
         */
        @SerializedName("yues")
        private List<YuesDTO> yues;

        /**
         * One entry of the yues array: a nian_yue string paired with an integer yue, both null
         * when missing.
         */
        public static class YuesDTO implements Serializable {
            @SerializedName("nian_yue")
            private String nianYue;
            @SerializedName("yue")
            private Integer yue;

            public String getNianYue() {
                return nianYue;
            }

            public Integer getYue() {
                return yue;
            }

            public void setNianYue(String nianYue) {
                this.nianYue = nianYue;
            }

            public void setYue(Integer yue) {
                this.yue = yue;
            }
        }

        /**
         * One element of the inner data array; every Integer field here is boxed, so getters such
         * as getRi or getWeek can return null and must be checked before any arithmetic.
         */
        public static class DataDTO implements Serializable {

            @SerializedName("week")
            private Integer week;
            /**
             * String fields are stored exactly as sent, so both empty strings and nulls can reach
             * callers.
             */
            @SerializedName("shengxiao")
            private String shengxiao;
            @SerializedName("wx_ri")
            private String wxRi;
            /**
             * ddd and dddd are two distinct keys mapped to two distinct String fields; swapping
             * their annotations would silently swap the values.
             */
            @SerializedName("ddd")
            private String ddd;
            @SerializedName("dddd")
            private String dddd;
            @SerializedName("nian")
            private Integer nian;
            /**
             * gz_nian, gz_yue and gz_ri, like wx_nian, wx_yue and wx_ri, are parallel String keys,
             * each mapped to its own field.
             */
            @SerializedName("gz_nian")
            private String gzNian;

            @SerializedName("wx_nian")
            private String wxNian;
            @SerializedName("gz_yue")
            private String gzYue;
            @SerializedName("gz_ri")
            private String gzRi;
            @SerializedName("ri")
            private Integer ri;
            @SerializedName("wx_yue")
            private String wxYue;

            @SerializedName("xingxiu")
            private String xingxiu;
            /**
             * jj_index, jj_pass and jj_next are Integers, so compare them with equals or after
             * unboxing; == on Integer compares references and can fail outside the small cached
             * range of -128 to 127.
             */
            @SerializedName("jj_index")
            private Integer jjIndex;
            @SerializedName("r2")
            private String r2;

            /**
             * yi and ji arrive as JSON string arrays; element order follows the array, and an
             * empty array gives an empty list rather than null.
             */
            @SerializedName("yi")
            private List<String> yi;
            @SerializedName("ji")
            private List<String> ji;

            @SerializedName("jie")
            private String jie;
            @SerializedName("jieqi")
            private String jieqi;
            @SerializedName("yue")
            private Integer yue;
            /**
             * jieqi_pass and jieqi_next are Integers, while jieqi_next_link and jieqi_link are
             * Strings.
             */
            @SerializedName("jieqi_pass")
            private Integer jieqiPass;
            @SerializedName("jj_next")
            private Integer jjNext;

            @SerializedName("jieqi_next")
            private Integer jieqiNext;
            @SerializedName("jieqi_next_link")
            private String jieqiNextLink;

            public String getDdd() {
                return ddd;
            }

            public Integer getNian() {
                return nian;
            }

            public Integer getRi() {
                return ri;
            }

            public Integer getWeek() {
                return week;
            }

            public Integer getYue() {
                return yue;
            }

            public void setDdd(String ddd) {
                this.ddd = ddd;
            }

            public void setGzNian(String gzNian) {
                this.gzNian = gzNian;
            }

            public void setGzRi(String gzRi) {
                this.gzRi = gzRi;
            }

            public void setGzYue(String gzYue) {
                this.gzYue = gzYue;
            }

            /**
             * Setters such as this one are plain assignments with no checks, so any value,
             * including null, is stored as given.
             */
            public void setJia(Integer jia) {
                this.jia = jia;
            }

            public void setJie(String jie) {
                this.jie = jie;
            }

            @SerializedName("jieqi_link")
            private String jieqiLink;
            @SerializedName("jj_pass")
            private Integer jjPass;
            @SerializedName("jieri")
            private String jieri;
            @SerializedName("zhouindex")
            private Integer zhouindex;
            @SerializedName("xingzuo_link")
            private String xingzuoLink;
            /**
             * The accessors for this field are getnYueri and setnYueri, with a lower-case n after
             * get and set, so code that looks for getNYueri will not find them.
             */
            @SerializedName("n_yueri")
            private String nYueri;

            @SerializedName("jia")
            private Integer jia;
            @SerializedName("jj_key")
            private String jjKey;

            public String getDddd() {
                return dddd;
            }

            public void setDddd(String dddd) {
                this.dddd = dddd;
            }


            public String getShengxiao() {
                return shengxiao;
            }

            public String getGzNian() {
                return gzNian;
            }

            public String getGzRi() {
                return gzRi;
            }

            public String getGzYue() {
                return gzYue;
            }

            public Integer getJia() {
                return jia;
            }

            public String getJie() {
                return jie;
            }

            public String getJieqiLink() {
                return jieqiLink;
            }

            public Integer getJieqiPass() {
                return jieqiPass;
            }

            public void setJjKey(String jjKey) {
                this.jjKey = jjKey;
            }

            public Integer getJjNext() {
                return jjNext;
            }

            public Integer getJjPass() {
                return jjPass;
            }

            public String getJieqi() {
                return jieqi;
            }

            public String getJieqiNextLink() {
                return jieqiNextLink;
            }

            public Integer getJieqiNext() {
                return jieqiNext;
            }

            public String getJieri() {
                return jieri;
            }

            public String getnYueri() {
                return nYueri;
            }

            public String getR2() {
                return r2;
            }

            public String getWxNian() {
                return wxNian;
            }

            public String getWxRi() {
                return wxRi;
            }

            public String getWxYue() {
                return wxYue;
            }

            public String getXingzuoLink() {
                return xingzuoLink;
            }

            public String getXingzuoPinyin() {
                return xingzuoPinyin;
            }

            public String getXingxiu() {
                return xingxiu;
            }

            public Integer getJjIndex() {
                return jjIndex;
            }

            public String getJjKey() {
                return jjKey;
            }

            /**
             * Returns the list itself rather than a copy, so callers that add or remove items
             * change this entry.
             */
            public List<String> getJi() {
                return ji;
            }

            public String getYuexiangPinyin() {
                return yuexiangPinyin;
            }

            public String getYuexiang() {
                return yuexiang;
            }

            public Integer getYuethis() {
                return yuethis;
            }

            public Integer getZhouindex() {
                return zhouindex;
            }

            public List<String> getYi() {
                return yi;
            }

            public void setJjNext(Integer jjNext) {
                this.jjNext = jjNext;
            }

            public void setJieqi(String jieqi) {
                this.jieqi = jieqi;
            }

            public void setJieqiLink(String jieqiLink) {
                this.jieqiLink = jieqiLink;
            }

            public void setJieqiPass(Integer jieqiPass) {
                this.jieqiPass = jieqiPass;
            }

            public void setJjPass(Integer jjPass) {
                this.jjPass = jjPass;
            }

            public void setJieqiNext(Integer jieqiNext) {
                this.jieqiNext = jieqiNext;
            }

            public void setJieqiNextLink(String jieqiNextLink) {
                this.jieqiNextLink = jieqiNextLink;
            }

            public void setJieri(String jieri) {

                this.jieri = jieri;
            }

            public void setJjIndex(Integer jjIndex) {
                this.jjIndex = jjIndex;
            }

            public void setNian(Integer nian) {
                this.nian = nian;
            }

            public void setR2(String r2) {
                this.r2 = r2;
            }

            public void setRi(Integer ri) {
                this.ri = ri;
            }

            public void setShengxiao(String shengxiao) {
                this.shengxiao = shengxiao;
            }

            public void setWeek(Integer week) {
                this.week = week;
            }

            public void setWxNian(String wxNian) {
                this.wxNian = wxNian;
            }

            public void setWxRi(String wxRi) {
                this.wxRi = wxRi;
            }

            public void setWxYue(String wxYue) {
                this.wxYue = wxYue;
            }

            public void setXingxiu(String xingxiu) {
                this.xingxiu = xingxiu;
            }

            public void setXingzuoLink(String xingzuoLink) {
                this.xingzuoLink = xingzuoLink;
            }

            public void setXingzuoPinyin(String xingzuoPinyin) {
                this.xingzuoPinyin = xingzuoPinyin;
            }

            public void setYi(List<String> yi) {
                this.yi = yi;
            }

            public void setJi(List<String> ji) {
                this.ji = ji;
            }

            public void setYue(Integer yue) {
                this.yue = yue;
            }

            /**
             * The parameter name differs from the field, but it still assigns yuethis, the field
             * mapped from the "yuethis" key.
             */
            public void setYuethis(Integer yuethisXxx) {
                this.yuethis = yuethisXxx;
            }

            public void setZhouindex(Integer zhouindex) {
                this.zhouindex = zhouindex;
            }

            public void setYuexiang(String yuexiang) {
                this.yuexiang = yuexiang;
            }

            public void setYuexiangPinyin(String yuexiangPinyin) {
                this.yuexiangPinyin = yuexiangPinyin;
            }

            public void setnYueri(String nYueri) {
                this.nYueri = nYueri;
            }

            /**
             * These four fields are declared after their accessors; each still maps by its
             * annotation, and a missing key leaves it null.
             */
            @SerializedName("xingzuo_pinyin")
            private String xingzuoPinyin;
            @SerializedName("yuexiang_pinyin")
            private String yuexiangPinyin;
            @SerializedName("yuexiang")
            private String yuexiang;
            @SerializedName("yuethis")
            private Integer yuethis;
        }
    }
}
