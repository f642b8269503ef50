/*
 * Returns true at the first of three signs: a JVM http.proxyHost property, a VPN transport on the
 * active network, or an su binary on the PATH.
 */
package app.integrity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

public class ProxyVpnDetector {
    public static boolean isProxyOrVpnOrRooted(Context context) {
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network n = cm.getActiveNetwork();
            // No active network or no capabilities skips the VPN test and falls through to the
            // root check.
            NetworkCapabilities caps = n == null ? null : cm.getNetworkCapabilities(n);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
        }
        return SuBinaryChecker.isRooted();
    }
}
