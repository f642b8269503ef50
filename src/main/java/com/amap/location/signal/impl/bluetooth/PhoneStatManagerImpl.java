/*
 * Watches phone state (location settings, airplane mode, connectivity, Wi-Fi, screen, Bluetooth,
 * shutdown and the Wi-Fi always-scan setting), reports changes to one PhoneStatListener, and
 * answers direct queries about permissions and settings. addStatusListener reads the listener's
 * action bitmask, builds an IntentFilter from it and can also register a ContentObserver.
 * Broadcast and observer callbacks pass an internal code from 1 to 8 to postStatus. postStatus
 * delays that code one second on a lazily created work-looper handler, and the handler maps it to
 * a listener bit before calling onChange. removeStatusListener undoes both registrations using the
 * two flags.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.amap.location.signal.impl.manu.GenericGnssManu;
import com.amap.location.signal.impl.manu.HuaweiGnss;
import com.amap.location.signal.impl.manu.VivoGnss;
import com.amap.location.signal.impl.manu.XiaomiGnss;
import com.amap.location.signal.impl.sysservice.LocationManagerProxy;
import com.amap.location.signal.impl.sysservice.PermissionChecker2;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.ManuUtil;

import org.json.JSONObject;

/**
 * Android系统的实现
 */
public class PhoneStatManagerImpl implements IPhoneStatManager {
	/**
	 * Action strings are matched in onReceive and added to the filter in addStatusListener
	 * according to the listener's bits.
	 */
	private static final String PROVIDERS_CHANGED = "android.location.PROVIDERS_CHANGED";
	private static final String MODE_CHANGED = "android.location.MODE_CHANGED";
	private static final String AIRPLANE_MODE = "android.intent.action.AIRPLANE_MODE";
	private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	private static final String WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";
	private static final String WIFI_SCAN_AVAILABLE = "android.net.wifi.action.REQUEST_SCAN_ALWAYS_AVAILABLE";
	private static final String STATE_CHANGE = "android.net.wifi.STATE_CHANGE";
	private static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";
	private static final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	private static final String BLUETOOTH_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";

	private final String logTag = "systemphnprd";
	private BroadcastReceiver stateReceiver;
	/**
	 * Holds a single listener; each addStatusListener call replaces the previous one.
	 */
	private PhoneStatListener statListener;
	private boolean receiverRegistered = false;
	private ContentObserver settingsObserver;

	private boolean observerRegistered = false;
	/**
	 * Volatile because postStatus creates it lazily with double-checked locking from receiver and
	 * observer callbacks.
	 */
	private volatile AmapHandler handler;

	public PhoneStatManagerImpl() {
		// Observer callbacks run on the work looper when one exists, otherwise on the main looper.
		// Any change to the watched setting posts internal code 7, which reaches the listener as
		// bit 128.
		settingsObserver = new ContentObserver(new Handler(
				AmapContext.getWorkLooper() != null ? (Looper) AmapContext
						.getWorkLooper().getAndroidLooperObject() : Looper
						.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				postStatus(7, null);
			}
		};
		stateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Intents are ignored when no listener has been set. Each matching action posts
				// its own internal code, which the handler later translates.
				if (intent != null && statListener != null) {
					if (PROVIDERS_CHANGED.equals(intent.getAction()) // 定位方式
							|| MODE_CHANGED.equals(intent.getAction())) {
						postStatus(1, null);
					} else if (AIRPLANE_MODE.equals(intent.getAction())) { // 飞行模式
						postStatus(2, null);
					} else if (CONNECTIVITY_CHANGE.equals(intent.getAction())) { // 网络状态
						postStatus(3, null);
					} else if (WIFI_STATE_CHANGED.equals(intent.getAction())
							|| WIFI_SCAN_AVAILABLE.equals(intent.getAction())) { // wifi开关
						postStatus(4, null);
					} else if (STATE_CHANGE.equals(intent.getAction())) { // wifi可用状态
						postStatus(5, null);
					} else if (ACTION_SCREEN_ON.equals(intent.getAction())
							|| ACTION_SCREEN_OFF.equals(intent.getAction())) { // 屏幕状态
						postStatus(6, null);
					} else if (BLUETOOTH_STATE_CHANGED.equals(intent
							.getAction())) { // 蓝牙状态
						// Only STATE_ON and STATE_OFF post code 8. Transitional states fall
						// through, and a missing extra defaults to 0, which matches neither case.
						switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
								0)){
							case BluetoothAdapter.STATE_ON:
								postStatus(8, null);
								break;
							case BluetoothAdapter.STATE_OFF:
								postStatus(8, null);
								break;
						}
					} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) { // 可能要被杀
						// Shutdown bypasses postStatus and its one-second delay, calling the
						// listener directly with bit 64 on the receiver's thread.
						statListener.onChange(64, null);
					}
				}
			}
		};
	}

	private void initHandler() {
		// The message what is the internal code, and the switch maps it to the listener bit. For
		// example, CONNECTIVITY_CHANGE posts 3, which arrives here and becomes onChange(4, data).
		// Unknown codes are dropped.
		handler = AmapContext.getHandlerThreadManager().createHandler(
				AmapContext.getWorkLooper(),
				new OnHandleMessage() {
					@Override
					public void handleMessage(int what, int arg1,
							int arg2, Object obj) {
						ALLog.i(logTag, "phone state changed:" + what);
						JSONObject data = null;
						// The object is forwarded only when it is a JSONObject. All postStatus
						// calls here pass null, so data stays null.
						if (obj instanceof JSONObject) {
							data = (JSONObject) obj;
						}
						switch (what) {
						case 1:
							statListener.onChange(1, data);
							break;
						case 2:
							statListener.onChange(2, data);
							break;
						case 3:
							statListener.onChange(4, data);
							break;
						case 4:
							statListener.onChange(8, data);
							break;
						case 5:
							statListener.onChange(16, data);
							break;
						case 6:
							statListener.onChange(32, data);
							break;
						case 7:
							statListener.onChange(128, data);
							break;
						case 8:
							statListener.onChange(256, data);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; here that
	 * and any other exception are logged rather than propagated.
	 */
	private void unregisterStateReceiver() {
		try {
			((Context) AmapContext.getContext())
					.unregisterReceiver(stateReceiver);
		} catch (Exception e) {
			ALLog.w(logTag, "", e);
		}
	}

	// Coalesces repeated changes of the same kind within one second
	private void postStatus(int what, Object obj) {
		// The lock is on the class object, so all instances share it while creating their handler.
		if (handler == null) {
			synchronized (PhoneStatManagerImpl.class) {
				if (handler == null) {
					initHandler();
				}
			}
		}
		// A new event of the same kind cancels any pending one and restarts the one-second timer.
		// For example, three Wi-Fi broadcasts 300 ms apart produce a single onChange(8) about one
		// second after the last.
		handler.removeMessages(what);
		handler.sendMessageDelayed(what, 0, 0, obj, 1000L);
	}

	private void unregisterSettingsObserver() {
		try {
			((Context) AmapContext.getContext()).getContentResolver()
					.unregisterContentObserver(settingsObserver);
		} catch (Exception e) {
			ALLog.w(logTag, "", e);
		}
	}

	/**
	 * Returns true only on API 31 or later, when coarse location is granted and fine is not.
	 * Before API 31 it returns false.
	 */
	private boolean isOnlyCoarseLocationGranted() {

		if (Build.VERSION.SDK_INT < 31) {
			return false;
		}

		return !PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				&& PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public boolean addStatusListener(PhoneStatListener listener,
                                     AmapLooper looper) {
		statListener = listener;
		// Each bit selects broadcast actions, and bit 0x80 selects the settings observer instead.
		// For example, action 0x21 adds PROVIDERS_CHANGED, MODE_CHANGED, SCREEN_OFF and SCREEN_ON.
		long action = listener.getAction();

		IntentFilter filter = new IntentFilter();
		if ((action & 0x01L) == 1L) {
			filter.addAction(PROVIDERS_CHANGED);
			filter.addAction(MODE_CHANGED);
		}
		if ((action & 0x02L) == 2L) {
			filter.addAction(AIRPLANE_MODE);
		}
		if ((action & 0x04L) == 4L) {
			filter.addAction(CONNECTIVITY_CHANGE);
		}
		if ((action & 0x08L) == 8L) {
			filter.addAction(WIFI_STATE_CHANGED);
			filter.addAction(WIFI_SCAN_AVAILABLE);
		}
		if ((action & 0x10L) == 16L) {
			filter.addAction(STATE_CHANGE);
		}
		if ((action & 0x20L) == 32L) {
			filter.addAction(ACTION_SCREEN_OFF);
			filter.addAction(ACTION_SCREEN_ON);
		}
		if ((action & 0x40L) == 64L) {
			filter.addAction(Intent.ACTION_SHUTDOWN);
		}
		if ((action & 0x100L) == 256L) {
			filter.addAction(BLUETOOTH_STATE_CHANGED);
		}

		boolean result = false;
		// Existing registrations are removed first, so a repeated call swaps in the new filter
		// instead of registering the receiver twice.
		if (receiverRegistered) {
			unregisterStateReceiver();
		}
		if (observerRegistered) {
			unregisterSettingsObserver();
		}
		// Watches the global wifi_scan_always_enabled setting. Success sets result, so the method
		// returns true if at least one registration succeeds.
		if ((action & 0x80L) == 128L) {
			try {
				ContentResolver resolver = ((Context) AmapContext.getContext())
						.getContentResolver();
				resolver.registerContentObserver(
						Settings.Global.getUriFor("wifi_scan_always_enabled"),
						false, settingsObserver);
				observerRegistered = true;
				result = true;
			} catch (Exception e) {
				ALLog.w(logTag, "", e);
			}
		}
		// An empty filter, such as action 0x80 alone, registers no receiver. API 34 and later
		// require an explicit export flag, and RECEIVER_EXPORTED is needed to receive these system
		// broadcasts.
		if (filter.countActions() > 0) {
			try {
				if (Build.VERSION.SDK_INT >= 34) {
					((Context) AmapContext.getContext()).registerReceiver(
							stateReceiver,
							filter,
							Context.RECEIVER_EXPORTED);
				} else {
					((Context) AmapContext.getContext()).registerReceiver(
							stateReceiver,
							filter);
				}

				receiverRegistered = true;
				result = true;
			} catch (Exception e) {
				ALLog.w(logTag, "", e);
			}
		}
		// False when no bit was selected or every attempted registration threw.
		return result;
	}

	@Override
	public int getProcessImportance() {
		// Returns -1 whatever the process state.
		return -1;
	}

	@Override
	public int getProcessImportance(String permission) {
		// Ignores the permission argument and returns -1.
		return -1;
	}

	@Override
	public boolean hasCoarseLocationPermission() {
		return PermissionChecker2.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
	}

	@Override
	public boolean hasFineLocationPermission() {
		return PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION");
	}

	@Override
	public boolean hasLocationPermission() {
		// True when either fine or coarse location permission is granted.
		return PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION")
				|| PermissionChecker2.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
	}

	@Override
	public boolean hasReadPhoneStatePermission() {
		return PermissionChecker2.hasPermission("android.permission.READ_PHONE_STATE");
	}

	@Override
	public boolean hasStoragePermission() {
		return PermissionChecker2.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@Override
	public boolean isActiveNetworkMetered() {
		// Delegates to the ConnectivityManager obtained through LocationManagerProxy.
		return LocationManagerProxy.getConnectivityManager().isActiveNetworkMetered();
	}

	@Override
	public boolean isAirplaneModeOn() {
		ContentResolver resolver = ((Context) AmapContext.getContext())
				.getContentResolver();
		boolean status = false;
		try {
			// A missing setting reads as 0, meaning off, and any exception also leaves the result
			// false.
			int state = Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
			status = (state != 0);
		} catch (SecurityException se) {
			ALLog.w(logTag, "", se);
		} catch (Throwable t) {
			ALLog.w(logTag, "", t);
		}
		return status;
	}

	@Override
	public boolean isLocationDim() {
		boolean manuDim;
		// Uses the manufacturer-specific check when the device brand matches, otherwise the
		// generic one if that is supported. Location also counts as dim when only coarse
		// permission is granted.
		if (ManuUtil.isXiamo()) {
			manuDim = XiaomiGnss.isLocationDim();
		} else if (ManuUtil.isVivo()) {
			manuDim = VivoGnss.isLocationDim();
		} else if (ManuUtil.isHuawei()) {
			manuDim = HuaweiGnss.isLocationDim();
		} else {
			manuDim = GenericGnssManu.isSupported() && GenericGnssManu.isLocationDim();
		}
		if (manuDim) {
			return true;
		} else if (isOnlyCoarseLocationGranted()) {

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isLocationOn() {
		try{
			// API 28 and later use isLocationEnabled. Older versions need LOCATION_MODE not OFF
			// and also the GPS or network provider enabled. Any exception yields false.
			if (Build.VERSION.SDK_INT >= 28) {
				return LocationManagerProxy.getLocationManager().isLocationEnabled();
			} else {
				int state = Settings.Secure.getInt(
						((Context) AmapContext.getContext()).getContentResolver(),
						Settings.Secure.LOCATION_MODE,
						Settings.Secure.LOCATION_MODE_OFF);
				if (state == Settings.Secure.LOCATION_MODE_OFF) {
					return false;
				} else {
					if (LocationManagerProxy.getLocationManager().isProviderEnabled(
							LocationManager.GPS_PROVIDER)
							|| LocationManagerProxy.getLocationManager().isProviderEnabled(
							        LocationManager.NETWORK_PROVIDER)) {        
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			ALLog.d(e);
			return false;
		}
	}


	@Override
	public boolean isScreenOn() {
		// isInteractive reports whether the device is ready for interaction, which the screen-on
		// state follows.
		return LocationManagerProxy.getPowerManager().isInteractive();
	}

	@Override
	public boolean removeStatusListener(PhoneStatListener listener) {
		// The listener argument is ignored; whatever is registered is removed, the flags are
		// cleared, and the method returns true.
		if (receiverRegistered) {
			unregisterStateReceiver();
			receiverRegistered = false;
		}
		if (observerRegistered) {
			unregisterSettingsObserver();
			observerRegistered = false;
		}
		return true;
	}

}
