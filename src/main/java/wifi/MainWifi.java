/*
 * Holds the currently connected Wi-Fi access point: its MacAddress, SSID, signal strength, age,
 * standard and a movement flag. Age and standard pass through SignalBounds on the way in, so
 * stored values are kept within its limits.
 */
package wifi;

import CryptoUtil.ShortUtils;

public class MainWifi {
    /**
     * Starts as the all-zero address and empty SSID, so toString works before any setter runs.
     */
    private MacAddress mac = new MacAddress();
    private String ssid = "";
    private byte rssi = 0;
    private short age = 0;
    /**
     * Stays 0 until setWifiStandard runs; only values set through it are normalized.
     */
    private short wifiStandard;
    private boolean move = false;

    public void setMove(boolean b) {
        move = b;
    }
    public boolean isMove() {
        return move;
    }

    public short getWifiStandard() {
        return wifiStandard;
    }

    public void setWifiStandard(short s) {
        this.wifiStandard = SignalBounds.BinaryPathChecker.normalize(s);
    }

    public MacAddress getMac() {
        return mac;
    }

    public void setMac(MacAddress mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public byte getRssi() {
        return rssi;
    }

    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    /**
     * Converts the stored short back through ShortUtils rather than by plain widening.
     */
    public int getAge() {
        return ShortUtils.toInt(age);
    }

    /**
     * Clamps to ClampBounds before narrowing to short, so a value above maxValue is stored as
     * maxValue.
     */
    public void setAge(int age) {
        if (age > SignalBounds.ClampBounds.maxValue) {
            age = SignalBounds.ClampBounds.maxValue;
        }
        if (age < SignalBounds.ClampBounds.minValue) {
            age = SignalBounds.ClampBounds.minValue;
        }
        this.age = (short)age;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MainWifi{");
        sb.append("mac=").append(mac);
        sb.append(", ssid='").append(ssid).append('\'');
        sb.append(", rssi=").append(rssi);
        // Prints the raw short field, not the getAge conversion, so the two can differ in form.
        sb.append(", age=").append(age);
        sb.append(", move=").append(move);
        sb.append(", wifiStandard=").append(wifiStandard);
        sb.append('}');
        return sb.toString();
    }
}
