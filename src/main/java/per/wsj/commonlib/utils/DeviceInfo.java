/*
 * Reads device identifiers and build properties, returning the "unknown" placeholder in place of
 * nulls or thrown errors. getDeviceId chains its sources in order: the telephony ID when
 * READ_PHONE_STATE is granted, then the Serial line of /proc/cpuinfo, then an ID built from Build
 * fields. Each method that reads Build.SERIAL, the MAC address, the Android ID or the telephony ID
 * catches its exceptions rather than throwing. getMacAddress relies on getLocalInetAddress to
 * choose the interface whose hardware address it formats.
 */
package per.wsj.commonlib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {
    private static final boolean DEBUG = true;

	public static String getSerial() {
		// The placeholder is returned as is if the reflective read throws. A successful read goes
		// through valueOrDefault, so it is trimmed, or becomes "unknown" if empty.
		String serial = "serial";
		try {
			// Build.SERIAL is read reflectively
			serial = Build.class.getField("SERIAL").get(null).toString();
		} catch (Exception ignored) {
		}

		return valueOrDefault(serial, "unknown");
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	@SuppressLint("HardwareIds")
	public static String getMacAddress(Context context) {
		// The result is the hardware address of the interface that carries the first non-loopback
		// IPv4 address, as uppercase hex with the colons stripped. For example, bytes 0A 1B 2C 3D
		// 4E 5F give "0A1B2C3D4E5F". Any exception on the way leaves this null, so the result is
		// "unknown".
		String macAddress = null;

		try {
			InetAddress localAddress = getLocalInetAddress();
			NetworkInterface networkInterface = NetworkInterface
					.getByInetAddress(localAddress);
			byte[] addresses = networkInterface.getHardwareAddress();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < addresses.length; i++) {
				if (i != 0) {
					builder.append(':');
				}
				// Masking with 0xFF maps negative bytes into 0 to 255. "0 + string" pads one-digit
				// values, so 0x0A becomes "0a" rather than "a".
				String string = Integer.toHexString(addresses[i] & 0xFF);
				builder.append(string.length() == 1 ? 0 + string : string);
			}

			macAddress = builder.toString().toUpperCase();
		} catch (Exception ignored) {
		}

		String result = valueOrDefault(macAddress, "unknown")
				.replace(":", "");

		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static InetAddress getLocalInetAddress() {
		// Walks interfaces in enumeration order. It returns the first address that is not loopback
		// and whose text has no ':', which skips IPv6. It returns null if nothing qualifies or the
		// enumeration throws.
		InetAddress ip = null;
		try {
			Enumeration en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) en_netInterface
						.nextElement();
				Enumeration en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					ip = (InetAddress) en_ip.nextElement();
					// first non-loopback IPv4 address
					if (!ip.isLoopbackAddress()
							&& !ip.getHostAddress().contains(":"))
						break;
					else
						ip = null;
				}

				// The inner loop resets ip to null after each rejected address, so a non-null ip
				// here means a match was found.
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
		}

		return ip;
	}

	public static String getAndroidId(Context context) {
		// A null, empty or failed read gives "unknown". Otherwise the trimmed value is returned.
		String androidId = "";
		try {
			androidId = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception ignored) {
		}

		return valueOrDefault(androidId, "unknown");
	}

	private static String getBuildInfoId() {
		// Begins with "C" so this ID can be told apart from the "B" telephony ID. Each of twelve
		// Build fields is then passed, in a fixed order, with 10 and the builder to
		// ewIS0AwU_2.KAw5WGn.
		StringBuilder buildInfoId = app.text.StringBuilderFactory.create("C");

		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.BOARD, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.BRAND, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.CPU_ABI, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.DEVICE, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.DISPLAY, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.HOST, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.ID, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.MANUFACTURER, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.MODEL, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.PRODUCT, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.TAGS, 10, buildInfoId);
		com.github.gzuliyujiang.oaid.ewIS0AwU_2.KAw5WGn(Build.TYPE, 10, buildInfoId);

		// Ends with one digit: the length of Build.USER modulo 10. A 7-character user adds "7"; a
		// 12-character user adds "2".
		buildInfoId.append(Build.USER.length()%10);
		return buildInfoId.toString();
	}

	private static String valueOrDefault(Object obj, String defaultValue) {
		// Non-empty strings are trimmed, and null or empty ones become the default. A
		// whitespace-only string such as " " is not empty, so it trims to "" rather than the
		// default. Other non-null objects use toString unchanged.
		String result;
		if (obj instanceof String) {
			result = (String) obj;
			if (!TextUtils.isEmpty(result))
				result = result.trim();
			else
				result = defaultValue;
		} else if (obj != null) {
			result = obj.toString();
		} else {
			result = defaultValue;
		}

		return result;
	}

	private static String valueOrEmpty(Object obj) {
		return valueOrDefault(obj, "");
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static Locale[] getAvailableLanguages() {
		return Locale.getAvailableLocales();
	}

	/**
	 * The telephony ID prefixed "B" is tried first, then the cpuinfo Serial line, then the "C"
	 * build ID. If the process read throws, the build fallback still applies to an "unknown" value.
	 */
	public static String getDeviceId(Context context) {
		// Starting from the sentinel means an exception thrown before any assignment still reaches
		// the build fallback below.
		String deviceId = DEVICE_ID_NULL;

		try {
			deviceId = getPhoneDeviceId(context);

			if ("unknown".equals(deviceId)) {
				// fall back to the CPU serial number
				Process mLineNumberReader = Runtime.getRuntime().exec(
						"cat /proc/cpuinfo");
				LineNumberReader input = new LineNumberReader(
						new InputStreamReader(
								mLineNumberReader.getInputStream()));

				try {
					// Reads every line and keeps the text after the first ':'.
					String line;
					while ((line = input.readLine()) != null) {
						if (line.contains("Serial")) {
							// A line such as "Serial : 00ab12" gives "00ab12". A matching line
							// with no ':' has indexOf -1, so the whole trimmed line is kept.
							deviceId = line.substring(line.indexOf(":") + 1).trim();
							break;
						}
					}
				} finally {
					// Runs even when reading throws, so the child process is destroyed and the
					// reader closed before the exception reaches the outer catch.
					mLineNumberReader.destroy();
					input.close();
				}
			}

		} catch (Exception ignored) {
		}

		// Also covers an empty Serial value and an "unknown" left by the telephony step when
		// cpuinfo has no Serial line. Since the build ID always starts with "C", the method never
		// returns an empty string.
		if (DEVICE_ID_NULL.equals(deviceId) || TextUtils.isEmpty(deviceId)
				|| "unknown".equals(deviceId)) {
			deviceId = DeviceInfo.getBuildInfoId();
		}

		return deviceId;
	}

	/**
	 * Sentinel that getDeviceId starts from and treats the same as "unknown".
	 */
	private static final String DEVICE_ID_NULL = "0000000000000000";

	@SuppressLint("HardwareIds")
	private static String getPhoneDeviceId(Context context) {
		// The permission is checked before TelephonyManager.getDeviceId is called. A missing
		// permission, an empty ID or any exception from the call gives "unknown". Otherwise the ID
		// is prefixed with "B".
		String result;

		try {
			TelephonyManager telephonyService = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean gotPermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

			if (!gotPermission) {
				result = "unknown";
			} else {

				String deviceId = telephonyService
						.getDeviceId();

				if (TextUtils.isEmpty(deviceId)) {
					result = "unknown";
				} else {
					result = "B" + deviceId;
				}
			}


		} catch (Exception ignored) {
			result = "unknown";
		}

		return result;
	}

	public static String getLanguage2() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	public static String getBrand() {
		return Build.BRAND;
	}

}
