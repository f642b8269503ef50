/*
 * Carries a reply: a payload byte array, its key and a ReplyStatus. The status itself is inherited
 * from the handler base class. ReplyStatus keeps typed result fields and mirrors each one into a
 * string map as it is set: result type under "rt", code under "rdesc" and kind under "retype". A
 * non-OK code also sets the kind.
 */
package app.reply;

import status.ConnectionStatus;

import java.util.HashMap;
import java.util.Map;

import location.model.ResultCode;
import location.model.ResultType;

import app.handler.AbstractStatusHandler;

public class ReplyEnvelope extends AbstractStatusHandler {

    /**
     * Stays null until setPayload is called. The array is stored as given, not copied.
     */
    private byte[] payload = null;
    /** The decryption key that comes with the reply, next to its encrypted payload. */
    private String key = null;
    /**
     * A reply-level status kept apart from the connection status that getStatus returns.
     */
    private ReplyStatus status2 = new ReplyStatus();

    public byte[] getPayload() {
        return this.payload;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the status field declared in AbstractStatusHandler, not status2.
     */
    @Override
    public ConnectionStatus getStatus() {
        return this.status;
    }

    public ReplyStatus getStatus2() {
        return this.status2;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public static class ReplyStatus {
        /**
         * Holds the text form of each result field, kept in step by the setters.
         */
        private Map<String, String> attributes = new HashMap<>();
        private String resultType;
        private Short resultCode;
        private Byte resultKind = null;

        public Short getResultCode() {
            return this.resultCode;
        }

        /** The code stored under "rdesc". */
        public Short getRdesc() {
            return getResultCode();
        }

        public boolean isOk() {
            return false;
        }

        public String getResultType() {
            return this.resultType;
        }

        /**
         * A null code clears the field but stores "rdesc" as an empty string instead of removing
         * it. An OK code leaves resultKind as it was. For example, a code of 42 is stored and
         * mirrored as "42".
         */
        public void setResultCode(Short resultCode) {
            Byte kind;
            if (resultCode == null) {
                this.resultCode = null;
                this.attributes.put("rdesc", "");
                return;
            }
            // A non-OK code also sets the result kind: limit codes map to CITY, all others to FAILUR.
            if (!ResultCode.OK.getCode().equals(resultCode)) {
                if (isLimitCode(resultCode.shortValue())) {
                    kind = ResultType.CITY.getCode();
                } else {
                    kind = ResultType.FAILUR.getCode();
                }
                setResultKind(kind);
            }
            this.resultCode = resultCode;
            this.attributes.put("rdesc", Short.toString(resultCode.shortValue()));
        }

        public boolean isFailed() {
            return false;
        }

        public boolean isRetryable() {
            return false;
        }

        /**
         * Null removes "retype" from the map. Otherwise the byte is stored and its decimal text is
         * put under "retype".
         */
        public void setResultKind(Byte resultKind) {
            if (resultKind == null) {
                this.resultKind = null;
                this.attributes.remove("retype");
                return;
            }
            this.resultKind = resultKind;
            this.attributes.put("retype", Byte.toString(resultKind.byteValue()));
        }

        /**
         * Compares the code's short value against the two limit codes, so a matching code gives
         * the CITY kind in setResultCode.
         */
        public boolean isLimitCode(short s) {
            return s == ResultCode.LICENSE_LIMIT.getCode().shortValue() || s == ResultCode.KEY_LIMIT.getCode().shortValue();
        }

        public Byte getResultKind() {
            return this.resultKind;
        }

        /** The kind stored under "retype". */
        public Byte getRetype() {
            return getResultKind();
        }

        /**
         * Unlike a null code, a null type removes its "rt" entry rather than storing an empty
         * string.
         */
        public void setResultType(String str) {
            this.resultType = str;
            if (str != null) {
                this.attributes.put("rt", str);
            } else {
                this.attributes.remove("rt");
            }
        }
    }
}
