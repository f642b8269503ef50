/*
 * Answers the location library's questions about the device through Android: free storage, battery
 * level, CPU ABI, class loaders, asset extraction and broadcasts. Each clock reads the system
 * clock plus a stored offset. Setting a time stores only that offset, so the clock keeps running
 * at the real rate from the value given. Each registered listener maps to the Android receiver
 * made for it, and unregisterReceiver looks that receiver up to remove it.
 */
package sdkinit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.amap.location.support.AmapContext;
import com.amap.location.support.common.IBroadcastListener;
import com.amap.location.support.common.IPlatformStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * The platform facts the location library reads, over Android. The clocks can be set (offsets
 * from the system clocks), which lets a replay run at its own time.
 */
public class PlatformStatusImpl implements IPlatformStatus {
    /**
     * These offsets are volatile so a time set on one thread is seen on others. Both start at 0,
     * so the clocks match the system's until a setter runs.
     */
    private volatile long currentTimeOffset;
    private volatile long elapsedOffset;
    /**
     * Keyed by listener and guarded by locking the map itself.
     */
    private final Map<IBroadcastListener, BroadcastReceiver> receivers = new HashMap<>();

    private static Context context() {
        return (Context) AmapContext.getContext();
    }

    /**
     * Any failure, such as a path that StatFs cannot read, is reported as 0 free bytes.
     */
    private static long available(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getSystemAvailableSpace() {
        return available(Environment.getDataDirectory());
    }

    @Override
    public long getSdcardAvailableSpace() {
        // Unmounted or read-only external storage counts as 0 without querying it.
        return isExternalStorageWritable() ? available(Environment.getExternalStorageDirectory()) : 0;
    }

    @Override
    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + currentTimeOffset;
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime() + elapsedOffset;
    }

    @Override
    public void setCurrentTimeMillis(long time) {
        // Example: setting 1,000 while the system clock reads 5,000 stores -4,000. Then 300 ms
        // later getCurrentTimeMillis returns 1,300.
        currentTimeOffset = time - System.currentTimeMillis();
    }

    @Override
    public void setElapsedRealtime(long time) {
        elapsedOffset = time - SystemClock.elapsedRealtime();
    }

    @Override
    public String getPrimaryCpuAbi() {
        // Returns an empty string when the device lists no ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    @Override
    public String getNativeLibraryDir() {
        return context().getApplicationInfo().nativeLibraryDir;
    }

    @Override
    public ClassLoader getPathClassLoader() {
        return context().getClassLoader();
    }

    @Override
    public ClassLoader getDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        return new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    public int getBatteryPropertyCapacity() {
        BatteryManager manager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? -1 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** Copies an assets folder (or file) to a directory; false when it is missing. */
    @Override
    public boolean releaseAssetsFile(String assetPath, String targetPath) {
        try {
            AssetManager assets = context().getAssets();
            // AssetManager.list gives a folder's entries and an empty array for a file. An empty
            // or null listing is therefore copied as a single file.
            String[] names = assets.list(assetPath);
            File target = new File(targetPath);
            if (names == null || names.length == 0) {
                return copy(assets, assetPath, target);
            }
            // Entries are copied one level deep. The first entry that fails stops the loop and
            // returns false, and earlier copies stay in place.
            target.mkdirs();
            for (String name : names) {
                if (!copy(assets, assetPath + "/" + name, new File(target, name))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean copy(AssetManager assets, String assetPath, File target) {
        // Both streams close on every path. A failed open, read or write returns false and may
        // leave a partly written file.
        try (InputStream in = assets.open(assetPath); FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** One action, with an optional sender permission and one string, long and boolean extra. */
    @Override
    public void registerReceiver(final IBroadcastListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keys are fetched from the listener on each broadcast. A null key yields null, 0
                // or false for that extra without touching the intent.
                String stringKey = listener.getStringExtraKey();
                String longKey = listener.getLongExtraKey();
                String booleanKey = listener.getBooleanExtraKey();
                listener.onReceive(intent.getAction(),
                        stringKey == null ? null : intent.getStringExtra(stringKey),
                        longKey == null ? 0 : intent.getLongExtra(longKey, 0),
                        booleanKey != null && intent.getBooleanExtra(booleanKey, false));
            }
        };
        synchronized (receivers) {
            receivers.put(listener, receiver);
        }
        // A null permission lets any sender deliver. The null handler runs onReceive on the main
        // thread.
        context().registerReceiver(receiver, new IntentFilter(listener.getAction()), listener.getBroadcastPermission(), null);
    }

    @Override
    public void unregisterReceiver(IBroadcastListener listener) {
        BroadcastReceiver receiver;
        synchronized (receivers) {
            receiver = receivers.remove(listener);
        }
        // A listener that was never registered, or is already removed, is skipped rather than
        // passed to Android, which throws for an unknown receiver.
        if (receiver != null) {
            context().unregisterReceiver(receiver);
        }
    }
}
