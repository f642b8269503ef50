/*
 * Holds a list of neighbouring Wi-Fi access points, each an NbWifi with address, SSID, signal
 * strength, age and frequency, plus one list-wide maximum age. The list is an ArrayList, so
 * adding, removing and iterating come from it unchanged. Ages, per entry and for the list, are
 * clamped to SignalBounds.ClampBounds and stored as short.
 */
package wifi;

import CryptoUtil.ShortUtils;

import java.util.ArrayList;

public class NbWifiList extends ArrayList<NbWifiList.NbWifi> {
    /**
     * One neighbour entry; its fields start at an all-zero address, empty SSID and zero readings.
     */
    public static class NbWifi {
        private MacAddress mac = new MacAddress();
        private String ssid = "";
        private byte rssi = 0;
        private short age = 0;
        private short freq = 0;

        public MacAddress getMac() {
            return mac;
        }
        public void setMac(MacAddress bs) {
            mac = bs;
        }
        public String getSsid() {
            return ssid;
        }
        public void setSsid(String s) {
            ssid = s;
        }
        public byte getRssi() {
            return rssi;
        }
        public void setRssi(byte b) {
            rssi = b;
        }
        public int getAge() {
            // Converts the stored short through ShortUtils, mirroring how the value was narrowed
            // in setAge.
            return ShortUtils.toInt(age);
        }
        /**
         * Clamps into ClampBounds first so the cast to short below only sees values inside those
         * bounds; an input above maxValue is stored as maxValue.
         */
        public void setAge(int i) {
            if (i > SignalBounds.ClampBounds.maxValue) {
                i = SignalBounds.ClampBounds.maxValue;
            }
            if (i < SignalBounds.ClampBounds.minValue) {
                i = SignalBounds.ClampBounds.minValue;
            }
            this.age = (short)i;
        }
        public short getFreq() {
            return freq;
        }
        /**
         * Frequency is stored as given, with no clamping, unlike age.
         */
        public void setFreq(short s) {
            freq = s;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("NbWifi{");
            sb.append("mac=").append(mac);
            sb.append(", ssid='").append(ssid).append('\'');
            sb.append(", rssi=").append(rssi);
            sb.append(", age=").append(age);
            sb.append(", freq=").append(freq);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Set only through setMaxAge; it is never computed from the entries, so adding or removing
     * entries leaves it unchanged.
     */
    private short maxAge = 0;

    public int getMaxAge() {
        return ShortUtils.toInt(maxAge);
    }

    /**
     * Same clamping as the per-entry age, applied before narrowing to short.
     */
    public void setMaxAge(int i) {
        if (i > SignalBounds.ClampBounds.maxValue) {
            i = SignalBounds.ClampBounds.maxValue;
        }
        if (i < SignalBounds.ClampBounds.minValue) {
            i = SignalBounds.ClampBounds.minValue;
        }
        this.maxAge = (short)i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NbWifis{");
        // ArrayList prints the entries as "[...]" using each NbWifi toString, and no separator
        // follows, e.g. "NbWifis{[NbWifi{...}]macsAge=0}".
        sb.append(super.toString());
        sb.append("macsAge=").append(maxAge);
        sb.append('}');
        return sb.toString();
    }
}
