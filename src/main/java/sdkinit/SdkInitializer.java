/*
 * Wires the location SDK's global services in one call. It marks the process as non-main,
 * registers the context and fills the request header values from fixed strings and the options. It
 * then installs the platform, device info, security, storage, database, signal, log, looper,
 * upload and network implementations, and initializes the age estimator last. Later steps read
 * what earlier ones registered, so the order matters.
 */
package sdkinit;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import com.amap.location.sdk.api.SdkOptions;
import com.amap.location.sdk.b.CollectionVersion;
import com.amap.location.sdk.b.UrlConnectionNetwork;
import com.amap.location.signal.impl.bluetooth.SystemSignalProvider;
import com.amap.location.handler.DefaultHandlerThreadManager;
import com.amap.location.handler.MessageLooper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.header.HeaderConfig;

import core.ContextHolder;
import core.DeviceInfo;
import db.DbProvider;
import security.SecurityProvider;
import app.signal.SignalManagerImpl;
import storage.SharedPrefsStorerManager;

public class SdkInitializer {

    public static void initSdk(Context context, SdkOptions options, Looper looper) {
        MessageCenter.setMainProcess(false);

        // Must run before any SharedPrefsKeyValueStorer is built, because its constructor takes
        // the context from ContextHolder.
        ContextHolder.init(context);

        AmapContext.initContext(context);

        AmapContext.DEBUG = false;

        AmapContext.initHandlerThreadManager(new DefaultHandlerThreadManager());

        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // internal files directory serves as both paths.
        File externalFilesDir = context.getExternalFilesDir(null);
        AmapContext.initWorkPath(context.getFilesDir().getAbsolutePath(),
                externalFilesDir != null ? externalFilesDir.getAbsolutePath() : context.getFilesDir().getAbsolutePath());

        HeaderConfig.setProductVersion("15.20.00.121");
        //进程名
        HeaderConfig.setProcessName(context.getPackageName());
        //版本名
        HeaderConfig.setVersionName("15.20.00.121");
        //版本号
        HeaderConfig.setVersionCode("1520");
        HeaderConfig.setCollVersion(CollectionVersion.get() );

        // The product id defaults to 6 and becomes 12 only when the options ask for it.
        HeaderConfig.setProductId((byte) 6);

        if (options.useProductId12) {
            HeaderConfig.setProductId((byte) 12);
        }

        // Any protocol other than WANXIANG is sent as STANDARD.
        HeaderConfig.setProtocolVer(options.protocol == SdkOptions.Protocol.WANXIANG ? "WANXIANG" : "STANDARD");
        //设备ID
        HeaderConfig.setAdiu(options.adiu);
        HeaderConfig.setTid(options.tid);
        //oaid
        HeaderConfig.setOaid(options.oaid);
        HeaderConfig.setLicense(options.we86C3MT66);

        // The one app key fills both the app key and the map key.
        HeaderConfig.setAppKey(options.appKey);
        HeaderConfig.setMapkey(options.appKey);

        AmapContext.initPlatformStatus(new PlatformStatusImpl());

        DeviceInfo.DeviceInfoOptions deviceInfoOptions = new DeviceInfo.DeviceInfoOptions();
        deviceInfoOptions.enabled = true;

        HeaderConfig.setDeviceInfoImpl(new DeviceInfo(deviceInfoOptions));

        AmapContext.initSecurity(new SecurityProvider());

        AmapContext.initKeyValueStorerManager(new SharedPrefsStorerManager());

        AmapContext.initDB(new DbProvider());

        AmapContext.initSignalProvider(new SystemSignalProvider());

        AmapContext.initSignalManager(new SignalManagerImpl());

        AmapContext.initLog(new com.amap.location.sdk.b.LogcatLog(options.logToLogcat));

        // The same wrapper, built on the caller's looper, becomes both the work looper and the
        // signal manager's looper.
        MessageLooper messageLooper = new MessageLooper(looper);

        AmapContext.initWorkLooper(messageLooper);

        // Must follow initSignalManager, because it fetches the manager registered there.
        AmapContext.getSignalManager().setWorkLooper(messageLooper);
        //上传数据
        AmapContext.initUptunnel(new com.amap.location.sdk.b.UpTunnelStore());
        AmapContext.initNetwork(new UrlConnectionNetwork(options.networkBaseAddress));
        AgeEstimatorManager.getInstance().init();
    }
}
