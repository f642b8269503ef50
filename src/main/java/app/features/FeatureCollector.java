/*
 * Runs a fixed sequence of device-integrity checks and turns each positive result into a marker
 * string from StringConstants. The checks cover SIM state, ADB, debugger, emulator traits, several
 * root, hook, proxy and VPN probes, and installed packages. The markers are joined in check order
 * into one string, with a separator from Signer.sign between neighbours. A static enabled flag,
 * set through enable(), appends one further marker at the end of every later collection.
 */
package app.features;

import app.integrity.BuildRootChecks;
import app.integrity.DeviceSecurity;
import app.integrity.EmulatorDetector;
import app.integrity.HookDetector;
import app.integrity.ProxyVpnDetector;
import app.integrity.RootIndicators;
import app.integrity.StringConstants;
import app.integrity.SuBinaryChecker;
import app.config.Signer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeatureCollector {

    private static Context appContext;

    private static Boolean enabled = false;

    // 收集命中的检测项标记，以分隔符拼接
    public static String collectFeatures(Context context) {
        // Some checks add their marker when a condition holds and others when it fails (SIM not
        // ready, device properties not valid), so keep each negation with its check when
        // reordering.
        List<String> features = new ArrayList<>();

        if (!DeviceSecurity.isSimReady(context)) {
            features.add(StringConstants.text01);
        }

        if (DeviceSecurity.isAdbEnabled(context)) {
            features.add(StringConstants.text02);
        }

        if (DeviceSecurity.isGlobalFlagEnabled(context)) {
            features.add(StringConstants.text03);
        }

        if (DeviceSecurity.isSystemTimeSuspicious(context)) {
            features.add(StringConstants.text04);
        }

        if (EmulatorDetector.hasEmulatorFeatures(context)) {
            features.add(StringConstants.text05);
        }

        if (BuildRootChecks.isRooted()) {
            features.add(StringConstants.text06);
        }

        if (DeviceSecurity.hasActiveVirtualInterface()) {
            features.add(StringConstants.text07);
        }

        if (DeviceSecurity.hasAnyPackage(context, StringConstants.firstGroup)) {
            features.add(StringConstants.text08);
        }

        if (DeviceSecurity.isDebuggerAttached(context)) {
            features.add(StringConstants.text09);
        }

        if (!DeviceSecurity.hasValidDeviceProperties(context)) {
            features.add(StringConstants.text10);
        }

        if (HookDetector.isHooked(context)) {
            features.add(StringConstants.text11);
        }

        if (SuBinaryChecker.isRooted()) {
            features.add(StringConstants.text12);
        }

        if (RootIndicators.isRooted()) {
            features.add(StringConstants.text13);
        }

        if (ProxyVpnDetector.isProxyOrVpnOrRooted(context)) {
            features.add(StringConstants.text14);
        }

        if (DeviceSecurity.isRooted(context)) {
            features.add(StringConstants.text15);
        }

        if (enabled) {
            features.add(StringConstants.text17);
        }

        // No hits give an empty string, and a single hit is returned alone. The separator is added
        // only after entries before the last one, so three hits give a, sep, b, sep, c.
        StringBuilder featuresStr = new StringBuilder();
        for (int i = 0; i < features.size(); i++) {
            featuresStr.append(features.get(i));
            if (i < features.size() - 1) {
                // The separator comes from Signer.sign on constant byte arrays and is computed
                // anew for each join.
                featuresStr.append(Signer.sign(new byte[]{45},
                        new byte[]{81, -94, -85, 86, 115, -83, -49, 12}));
            }
        }
        return featuresStr.toString();
    }

    /**
     * Once called, every later collectFeatures call adds the text17 marker; nothing in this class
     * sets the flag back to false.
     */
    public synchronized static void enable() {
        enabled = true;
    }

    private static void saveAppContext(Context ctx) {
        appContext = ctx.getApplicationContext();
    }
}
