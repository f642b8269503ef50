/*
 * Prepares the location library for a test: grants the permissions, clears the lazily held system
 * providers left by earlier tests, and runs initSdk on the main looper. The library's work
 * therefore runs only when that looper is idled, which idle() does for tasks already due. init()
 * is init(null); the other overload also sets the network base address.
 */
package sdkinit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.amap.location.sdk.api.SdkOptions;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import location.signal.provider.LazyBluetoothManager;
import location.signal.provider.LazyDelegate;
import location.signal.provider.LazyGnssManager;
import location.signal.provider.LazyPhoneStatManager;
import location.signal.provider.LazySensorManager;
import location.signal.provider.LazyTelephonyManager;
import location.signal.provider.LazyWifiManager;

/** Starts the location library on the main looper with the location and Bluetooth permissions granted. */
public class TestSdk {

    public static Application init() {
        return init(null);
    }

    /** As init(), with the library's HTTP client pointed at networkBase (a stand-in's address). */
    public static Application init(String networkBase) {
        Application app = RuntimeEnvironment.getApplication();
        // The grants are made before initSdk runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
        // The system providers are process-wide singletons: start each test with new ones.
        for (LazyDelegate<?> lazy : new LazyDelegate<?>[]{LazyGnssManager.getInstance(),
                LazyBluetoothManager.getInstance(), LazyPhoneStatManager.getInstance(), LazyWifiManager.getInstance(),
                LazyTelephonyManager.getInstance(), LazySensorManager.getInstance()}) {
            try {
                // getDeclaredField finds only fields declared on that exact class, so the lookup
                // uses LazyDelegate rather than the singleton's own subclass.
                Field delegate = LazyDelegate.class.getDeclaredField("delegate");
                delegate.setAccessible(true);
                delegate.set(lazy, null);
            } catch (ReflectiveOperationException e) {
                // Reflection failures become unchecked so init declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
        SdkOptions options = new SdkOptions();
        options.networkBaseAddress = networkBase;
        // Passing the main looper makes the test thread the library's work thread.
        SdkInitializer.initSdk(app, options, Looper.getMainLooper());
        return app;
    }

    public static void idle() {
        // Runs only tasks already due; delayed ones need idleFor, as in the phone-status test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
