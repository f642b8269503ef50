package core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.amap.location.support.device.IDeviceInfo;

/**
 * The device facts the location library puts in its request header. The ids are the ones the
 * caller sets; the hardware ones come from android.os.Build. With the options disabled, only the
 * ids set by the caller are given.
 */
public class DeviceInfo implements IDeviceInfo {

    public static class DeviceInfoOptions {
        public boolean enabled;
    }

    private final DeviceInfoOptions options;
    private String diu;
    private String tid;
    private String adiu;
    private String adCode;
    private String oaid;

    public DeviceInfo(DeviceInfoOptions options) {
        this.options = options;
    }

    private boolean enabled() {
        return options != null && options.enabled;
    }

    @Override
    public String getDiu() {
        return diu;
    }

    @Override
    public void setDiu(String diu) {
        this.diu = diu;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getAdiu() {
        return adiu;
    }

    @Override
    public void setAdiu(String adiu) {
        this.adiu = adiu;
    }

    @Override
    public String getAdCode() {
        return adCode;
    }

    @Override
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /** Subscriber ids need a privileged permission; none is read. */
    @Override
    public String getImsi() {
        return "";
    }

    @Override
    public String getSerialNum() {
        return "";
    }

    @Override
    public String getDeviceMode() {
        return enabled() ? Build.MODEL : "";
    }

    @Override
    public String getManufacturer() {
        return enabled() ? Build.MANUFACTURER : "";
    }

    @Override
    public String getBrand() {
        return enabled() ? Build.BRAND : "";
    }

    @Override
    public int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getSystemVersionString() {
        return Build.VERSION.RELEASE;
    }

    /** Apps cannot read the device MAC since Android 6. */
    @Override
    public long getDeviceMacLong() {
        return 0;
    }

    @Override
    public String getDeviceMacString() {
        return "";
    }

    /** Package name, version name and version code. */
    @Override
    public String[] getAppInfo() {
        Context context = ContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new String[]{context.getPackageName(), info.versionName, String.valueOf(info.versionCode)};
        } catch (Exception e) {
            return new String[]{getPackageName(), "", ""};
        }
    }

    @Override
    public String getPackageName() {
        Context context = ContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
