/*
 * Carries an outgoing request as a header, a raw body and a set of parameters. The setters on
 * Header and Params update a typed field and a string map of protocol parameters together, so each
 * map entry follows its flag. Setters return their own object so calls can be chained. The map
 * starts empty and gains entries only through these setters, so a field's default value is not
 * reflected in it.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import app.handler.AbstractConfigHandler;
import app.text.StringBuilderFactory;
import gnss.FlagBits;
import gnss.Language;
import location.model.DataFormat;
import status.ConnectionStatus;

import java.util.HashMap;
import java.util.Map;

public class ApsRequest extends AbstractConfigHandler {
    private Header header = new Header();
    /**
     * Stays null until setBody is called.
     */
    private byte[] body;
    private Params params = new Params();


    public Header getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Params getParams() {
        return this.params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params {
        private ConnectionStatus version = ConnectionStatus.UNKNOWN;
        /**
         * These defaults never reach paramsMap: getParam("rt") returns null until setResponseType
         * is called.
         */
        private DataFormat responseType = DataFormat.XML;
        /**
         * No setter for this field exists in Params, so it stays CHINESE and appears only in
         * toString.
         */
        private Language rgeoLanguage = Language.CHINESE;
        private Map<String, String> paramsMap = new HashMap<>();

        public ConnectionStatus getVersion() {
            return this.version;
        }

        /**
         * A null format removes "rt"; any other value stores its toString.
         */
        public Params setResponseType(DataFormat responseType) {
            this.responseType = responseType;
            if (responseType == null) {
                this.paramsMap.remove("rt");
            } else {
                this.paramsMap.put("rt", responseType.toString());
            }
            return this;
        }

        public Params setVersion(ConnectionStatus version) {
            this.version = version;
            // "ver" is kept only for levels above V30: passing V30 itself or null removes the
            // entry, while the field still holds whatever was passed.
            if (version == null || version.getLevel() <= ConnectionStatus.V30.getLevel()) {
                this.paramsMap.remove("ver");
            } else {
                this.paramsMap.put("ver", this.version.toString());
            }
            return this;
        }

        @Override
        public String toString() {
            // The fifth reported entry is a fixed false, not a field.
            return StringBuilderFactory.create("Params{version=").append(this.version).append(", " + "responseType=").append(this.responseType).append(", rgeoLanguage=").append(this.rgeoLanguage).append(", " + "samsungSkyhookQ=").append(false).append(", paramsMap=").append(this.paramsMap).append('}').toString();
        }

        /**
         * Returns null for any name that no setter has stored.
         */
        public String getParam(String name) {
            return this.paramsMap.get(name);
        }

    }


    public static class Header {
        private FlagBits responseCtrl = new FlagBits();
        private boolean responseXxteaEncrypted = false;
        private boolean requestXxteaEncrypted = false;
        private boolean requestGzipped = false;
        private boolean responseGzipped = false;
        private Map<String, String> paramsMap = new HashMap();
        /**
         * Within this class the priority is read only by toString.
         */
        private int currAppipPriority = 99;

        static {
            // Builds the client-IP header priority table; the instance is not kept.
            new HashMap<String, Integer>() {
                {
                    put("appip", 0);
                    put("x-forwarded-for", 1);
                    put("proxy-client-ip", 2);
                    put("wl-proxy-client-ip", 3);
                }
            };
        }

        /**
         * "et" is a three-character flag string created as "100" if absent: index 2 follows
         * response encryption, index 1 request encryption, and index 0 is set to '1' by enabling
         * either. Starting from "100", enabling response gives "101".
         */
        public Header setResponseXxteaEncrypted(boolean responseXxteaEncrypted) {
            this.responseXxteaEncrypted = responseXxteaEncrypted;
            if (!this.paramsMap.containsKey("et")) {
                this.paramsMap.put("et", "100");
            }
            if (responseXxteaEncrypted) {
                // Setting a flag to false clears only its own position, never index 0, so "111"
                // with response disabled becomes "110".
                char[] charArray = this.paramsMap.get("et").toCharArray();
                charArray[2] = '1';
                charArray[0] = '1';
                this.paramsMap.put("et", new String(charArray));
            } else {
                char[] charArray2 = this.paramsMap.get("et").toCharArray();
                charArray2[2] = '0';
                this.paramsMap.put("et", new String(charArray2));
            }
            return this;
        }

        public Header setRequestXxteaEncrypted(boolean requestXxteaEncrypted) {
            this.requestXxteaEncrypted = requestXxteaEncrypted;
            if (!this.paramsMap.containsKey("et")) {
                this.paramsMap.put("et", "100");
            }
            // Continuing the trace, enabling request encryption on "101" gives "111", and on a
            // fresh "100" it gives "110".
            if (requestXxteaEncrypted) {
                char[] charArray = this.paramsMap.get("et").toCharArray();
                charArray[1] = '1';
                charArray[0] = '1';
                this.paramsMap.put("et", new String(charArray));
            } else {
                char[] charArray2 = this.paramsMap.get("et").toCharArray();
                charArray2[1] = '0';
                this.paramsMap.put("et", new String(charArray2));
            }
            return this;
        }

        public boolean isRequestGzipped() {
            return this.requestGzipped;
        }

        public Header setResponseGzipped(boolean responseGzipped) {
            this.responseGzipped = responseGzipped;
            // The "accept-encoding" entry is present only while response gzip is on.
            if (responseGzipped) {
                this.paramsMap.put("accept-encoding", "gzip");
            } else {
                this.paramsMap.remove("accept-encoding");
            }
            return this;
        }

        @Override
        public String toString() {
            // Several reported entries are fixed literals rather than fields: responseEncrypted
            // and isSupporToMac are false, and appIP, osInfo and host print as null.
            return StringBuilderFactory.create("Header{" + "responseCtrl=").append(this.responseCtrl).append(", responseEncrypted=").append(false).append(", " + "responseXxteaEncrypted=").append(this.responseXxteaEncrypted).append(", requestXxteaEncrypted=").append(this.requestXxteaEncrypted).append(", requestGzipped=").append(this.requestGzipped).append(", " + "responseGzipped=").append(this.responseGzipped).append(", appIP='").append((String) null).append('\'').append(", " + "isSupporToMac=").append(false).append(", osInfo='").append((String) null).append('\'').append(", host='").append((String) null).append('\'').append(", " + "paramsMap=").append(this.paramsMap).append(", currAppipPriority=").append(this.currAppipPriority).append('}').toString();
        }

        public Header setRequestGzipped(boolean requestGzipped) {
            this.requestGzipped = requestGzipped;
            // The "gzipped" entry is "1" only while request gzip is on and is removed otherwise.
            if (requestGzipped) {
                this.paramsMap.put("gzipped", "1");
            } else {
                this.paramsMap.remove("gzipped");
            }
            return this;
        }

    }
}
