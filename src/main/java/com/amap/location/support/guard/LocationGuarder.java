/*
 * Periodically rates how well positioning is working, packs the result into a
 * LocationGuarderStatus, and pushes it to one listener. The onSet callbacks record the latest
 * result type and when it was set, along with metal-interference feedback, and they feed locations
 * to the open-space detector. The mProducer runnable first runs 3 s after start and then every 5 s
 * on the work-looper handler. It combines that recorded state with satellite counts, permission
 * and switch flags, and map-matching data from MessageCenter. Callbacks are ignored unless
 * started, and stop cancels the pending run and the scene listener.
 */
package com.amap.location.support.guard;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.openspace.OpenSpaceDetectorProxy;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.List;

import app.gnss.GnssSatelliteInfo;

import com.amap.location.type.location.LocationMatch;
import app.location.MapLocation;

public class LocationGuarder {

    private static final String TAG = "LocationGuarder";

    /**
     * Last derived result type: -1 until the first location, and 101 after a sub location of type
     * 14 or 15. Otherwise onSetLocation picks it from the provider and the accuracy.
     */
    private int mTypeCode;

    /**
     * Platform time in milliseconds when mTypeCode was last set; mProducer uses the type only
     * while this is under 5000 ms old.
     */
    private long mLocationUpdateTime;

    /**
     * Time of the last metal-interference feedback, 0 when none; a normal reading in mProducer
     * resets it to 0.
     */
    private long mLastMetalDistrubHappenedTime;

    /**
     * Volatile because start and stop write it under the object lock, while the callbacks and
     * mProducer read it without locking.
     */
    private volatile boolean mStart;

    private LocationGuarderListener mLocationGuarderListener;

    /**
     * Replaced by a new object on each producer run; null until the first run.
     */
    private LocationGuarderStatus mCurrentLocationGuarderStatus;

    private final OpenSpaceDetectorProxy mOpenSpaceDetector;

    /**
     * Bound to the work looper; mProducer reschedules itself here, so every status is computed on
     * that thread.
     */
    private final AmapHandler mHandler;

    //弱链接分阈值，云控key为weak_linkscore
    private int mWeakLinkScore;

    /**
     * Private, so getInstance is the only way to create one; the weak-link threshold stays 20
     * until start reads the cloud value.
     */
    private LocationGuarder() {
        mTypeCode = -1;
        mWeakLinkScore = 20;
        mHandler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
        mOpenSpaceDetector = new OpenSpaceDetectorProxy();
        ALLog.i(TAG, "con");
    }

    private static volatile LocationGuarder sInstance;

    private static final Object sLock = new Object();

    /**
     * Double-checked locking: the volatile sInstance lets the unlocked first check see a fully
     * built object, and the second check under sLock stops two threads from creating two
     * instances.
     */
    public static LocationGuarder getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new LocationGuarder();
                }
            }
        }
        return sInstance;
    }

    public LocationGuarderStatus getGuarderStatus() {
        return mCurrentLocationGuarderStatus;
    }

    public boolean isOpenSpace() {
        return mOpenSpaceDetector.isOpenSpace();
    }

    /**
     * Registered for action 2 while started; on tag 2 it passes the current MessageCenter scene to
     * the open-space detector.
     */
    private class GuarderMessageCenterListener implements MessageCenterListener {
        @Override
        public long getAction() {
            return 2L;
        }

        @Override
        public void onChange(int tag) {
            if (tag == 2) {
                mOpenSpaceDetector.sceneChanged(MessageCenter.getScene());
            }
        }
    }

    private MessageCenterListener mMessageCenterListener = new GuarderMessageCenterListener();

    /**
     * Classifies the main location into mTypeCode. A 101 set by onSetSubLocation is kept for up to
     * 2.5 s, so a main fix cannot overwrite it at once.
     */
    public void onSetLocation(AmapLocation location) {
        if (!mStart || location == null) {
            return;
        }
        long currTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();

        //类型不是101或距上次更新超过2.5秒时，更新定位结果类型
        if (mTypeCode != 101 || currTime - mLocationUpdateTime > 2500) {
            // Example: a gps fix with accuracy 30 fails the under-10 test and passes under-50,
            // giving 202. A network fix with accuracy 600 gives 402, and any other provider,
            // including null, gives 0.
            if ("gps".equals(location.getProvider())) {
                if (location.getAccuracy() < 10) {
                    mTypeCode = 201;
                } else if (location.getAccuracy() < 50) {
                    mTypeCode = 202;
                } else if (location.getAccuracy() < 500) {
                    mTypeCode = 203;
                } else {
                    mTypeCode = 204;
                }
            } else if ("indoor".equals(location.getProvider())) {
                mTypeCode = 300;
            } else if ("network".equals(location.getProvider())) {
                if (location.getAccuracy() < 50) {
                    mTypeCode = 400;
                } else if (location.getAccuracy() < 500) {
                    mTypeCode = 401;
                } else {
                    mTypeCode = 402;
                }
            } else {
                mTypeCode = 0;
            }

            // The time is refreshed only when the type is rewritten, so a held 101 keeps ageing
            // from its sub-location time.
            mLocationUpdateTime = currTime;
        }

        // The detector sees every accepted location, even when the type is left unchanged.
        mOpenSpaceDetector.updateStatus(location);
    }

    /**
     * Only records the time of a matching feedback; mProducer reports it as interference for 60 s
     * afterwards.
     */
    public void onSetManuFeedback(String feedback) {
        if (!mStart || feedback == null) {
            return;
        }

        //金属干扰反馈，记录发生时间
        if (feedback.contains("chp:5")) {
            mLastMetalDistrubHappenedTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    }


    public void onSetSubLocation(AmapLocation location) {
        if (!mStart || location == null) {
            return;
        }

        // Other sub-location types leave the current type and time untouched.
        if (location.getType() == 14 || location.getType() == 15) {
            mTypeCode = 101;
            mLocationUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    }

    /**
     * Returns a code from 0 to 6, checked in this order: 6 if a satellite with system type 5 is
     * used in the fix, 5 if any satellite is used, then 1, 2 or 3 when signals are too few or too
     * weak. It returns 4 when enough strong signals exist but none is used, and 0 for a null or
     * empty list. Example: cn0 values 25, 25, 15, 15, 10 with none used give count1 5 and count2
     * 2, so 3.
     */
    private int getSatelliteCode() {
        List<AmapSatellite> satellites = AmapContext.getSignalManager().getGnss().getAmapSatellites();
        if (satellites != null && satellites.size() > 0) {
            int count1 = 0; //cn0大于0的卫星
            int count2 = 0; //cn0大于20的卫星
            boolean fix = false;
            boolean beidou = false;

            for (AmapSatellite satellite : satellites) {
                if (satellite == null) {
                    continue;
                }
                if (satellite.getCn0() > 0) {
                    count1++;
                    if (satellite.getCn0() > 20) {
                        count2++;
                    }
                }
                if (satellite.isUsedInFix()) {
                    fix = true;
                    if (satellite.getSystemType() == 5) {
                        beidou = true;
                        // Breaking here leaves count1 and count2 incomplete, but the method
                        // returns 6 before reading them.
                        break;
                    }
                }
            }

            //北斗参与定位
            if (beidou) {
                return 6;
            }

            //有卫星参与定位
            if (fix) {
                return 5;
            }

            //没有有信号的卫星
            if (count1 == 0) {
                return 1;
            }

            //少于4颗
            if (count1 < 4) {
                return 2;
            }

            //cn0大于20的卫星少于4颗
            if (count2 < 4) {
                return 3;
            }

            //可以定位却没定位
            return 4;
        }

        //没有可用卫星
        return 0;
    }

    /**
     * Builds one status snapshot and reposts itself. If stop runs while a run is midway, that run
     * still posts once more, and the queued run then returns at its mStart check.
     */
    public Runnable mProducer = new Runnable() {
        @Override
        public void run() {
            if (!mStart) {
                return;
            }
            long currTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            int detail = getSatelliteCode();
            int baseCode = 0;
            int typeCode = -1;

            //5秒内有定位结果更新
            if (currTime - mLocationUpdateTime < 5000) {
                // A type older than 5 s is reported as -1, and baseCode stays 0, so the fault
                // checks below run.
                typeCode = mTypeCode;

                //北斗参与定位时，101调整为100
                if (typeCode == 101 && detail == 6) {
                    typeCode = 100;
                }

                //北斗参与定位时，201调整为200
                if (typeCode == 201 && detail == 6) {
                    typeCode = 200;
                }

                //类型在100到400之间视为正常
                if (typeCode >= 100 && typeCode < 400) {
                    // A normal result clears the interference record, so later failures are not
                    // blamed on old feedback.
                    mLastMetalDistrubHappenedTime = 0;
                    baseCode = 1;
                }
            }

            //手机权限信息
            int phoneStatus = 0;
            boolean hasLocationPermission = AmapContext.getSignalManager().getPhoneStat().hasLocationPermission();
            if (hasLocationPermission) {
                phoneStatus = phoneStatus + 1;
            }

            boolean locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
            if (!locationDim) {
                phoneStatus = phoneStatus + 2;
            }
            // Traces: permission granted and location not dim give 1 + 2 - 1 = 2; no permission
            // and dim give -1; permission but dim give 0. Bits 8, 16 and 32 are then added for the
            // Bluetooth, phone-state and storage permissions.
            phoneStatus = phoneStatus - 1;

            if (AmapContext.getSignalManager().getBluetooth().hasBluetoothPermission()) {
                phoneStatus += 8;
            }

            if (AmapContext.getSignalManager().getPhoneStat().hasReadPhoneStatePermission()) {
                phoneStatus += 16;
            }

            if (AmapContext.getSignalManager().getPhoneStat().hasStoragePermission()) {
                phoneStatus += 32;
            }

            //开关状态信息
            int switchStatus = 0;
            boolean locationOn = AmapContext.getSignalManager().getPhoneStat().isLocationOn();
            if (locationOn) {
                switchStatus += 1;
            }

            if (AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                switchStatus += 2;
            }

            if (AmapContext.getSignalManager().getBluetooth().isBluetoothOn()) {
                switchStatus += 4;
            }

            if (AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn()) {
                switchStatus += 8;
            }

            // Only coarse types 2 and 1 add a bit, 16 and 32 respectively; any other value adds
            // nothing, and bit 64 is never set here.
            int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();

            if(networkType == 2) {
                switchStatus += 16;
            }

            if(networkType == 1) {
                switchStatus += 32;
            }

            if(AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                switchStatus += 128;
            }

            if(MessageCenter.onForeground()) {
                switchStatus += 256;
            }

            // The first matching cause wins, so the order sets priority: permission and switch
            // problems, then interference, tunnel, parking, weak link, indoor and open space. If
            // none matches, baseCode stays 0.
            if (baseCode != 1) {
                if (!hasLocationPermission) {
                    baseCode = -100;
                } else if (locationDim) {
                    baseCode = -101;
                } else if (!locationOn) {
                    baseCode = -200;
                } else if (isDistrubMetal(currTime)) {
                    baseCode = -401;
                } else if (isDistrubArea()) {
                    baseCode = -400;
                } else if (isRoadTunnel(currTime)) {
                    baseCode = -301;
                } else if (isUnderPark(currTime)) {
                    baseCode = -303;
                } else if (isLinkWeak(currTime)) {
                    baseCode = -302;
                } else if (isIndoor()) {
                    baseCode = -304;
                } else if (isSystemException()) {
                    baseCode = -500;
                }
            }

            // A new object per run means a listener holding an earlier status keeps its values.
            mCurrentLocationGuarderStatus = new LocationGuarderStatus(currTime, typeCode, baseCode, detail,
                    phoneStatus, switchStatus);

            // Reading the field once keeps the null check and the call on the same listener.
            LocationGuarderListener listener = mLocationGuarderListener;
            if (listener != null) {
                listener.onStatusChanged(mCurrentLocationGuarderStatus);
            }

            UpTunnel.addCount(102408);

            //间隔五秒
            mHandler.postDelayed(mProducer, 5000);
        }

        // True when the GnssBlockState sub block state is 2 or 3.
        private boolean isDistrubArea() {
            return GnssBlockState.getSubBlockState() == 2 || GnssBlockState.getSubBlockState() == 3;
        }

        // Example: feedback at 100000 ms still counts at 159999 and stops counting at 160000; a
        // value of 0 means no feedback was recorded.
        private boolean isDistrubMetal(long time) {
            return mLastMetalDistrubHappenedTime > 0 && time - mLastMetalDistrubHappenedTime < 60000;
        }

        // Needs an indoor/outdoor value of 0, or 1 with confidence above 50, plus a last map match
        // of link type 2 whose location time is under 5000 ms old.
        private boolean isRoadTunnel(long time) {
            if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() > 50)) {
                if (MessageCenter.getLastLocationMatch() != null &&
                    MessageCenter.getLastLocationMatch().getLinkType() == 2) {
                    if (time - MessageCenter.getLastLocationMatch().getLocationUtcTime() < 5000) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean isRoadOverhead(long time) {
            if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() > 50)) {
                if (MessageCenter.getLastLocationMatch() != null
                        && MessageCenter.getLastLocationMatch().getLinkType() == 4) {
                    if (time - MessageCenter.getLastLocationMatch().getLocationUtcTime() < 5000) {
                        return true;
                    }
                }
            }
            return false;
        }

        // A score of 0 or less counts as unscored, so only scores from 1 to mWeakLinkScore - 1 are
        // weak. With the default of 20, a score of 19 is weak and 20 is not.
        private boolean isLinkWeak(long time) {
            boolean result = false;
            LocationMatch lastLocationMatch = MessageCenter.getLastLocationMatch();
            if (lastLocationMatch != null &&
                    time - lastLocationMatch.getLocationUtcTime() < 5000) {
                int score = lastLocationMatch.getLinkScore();
                if (score > 0 && score < mWeakLinkScore) {
                    result = true;
                }
            }
            return result;
        }

        private boolean isIndoor() {
            return MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() > 50;
        }

        // Uses the same indoor/outdoor gate as isRoadTunnel, then looks for a parkInfo entry on
        // the last location that is at most 3000 ms old.
        private boolean isUnderPark(long time) {
            if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() > 50)) {
                AmapLocation location = MessageCenter.getLastLocation();
                if (location != null && location.has("parkInfo") && time -
                        location.getLocationUtcTime() <= 3000) {
                    return true;
                }
            }
            return false;
        }

        // The caller maps a true result to -500; it returns the open-space detector's answer
        // directly.
        private boolean isSystemException() {
            return mOpenSpaceDetector.isOpenSpace();
        }
    };

    /**
     * Synchronized with stop, so the flag, the listener and the handler posts change together. A
     * second call while running is ignored and keeps the first listener.
     */
    public synchronized void start(LocationGuarderListener locationGuarderListener) {
        if (mStart) {
            return;
        }

        mStart = true;
        mLocationGuarderListener = locationGuarderListener;

        // Re-read on every start, so a changed cloud value takes effect after a stop and a new
        // start.
        mWeakLinkScore = AmapCloudManager.getInstance().getCloud("weak_linkscore", 20);

        //3s后启动
        mHandler.removeCallbacks(mProducer);
        // Removing first leaves only one pending producer, even if an earlier run is still queued.
        mHandler.postDelayed(mProducer, 3000);

        // Pushes the current scene before registering, so the detector is up to date without
        // waiting for a change event.
        mOpenSpaceDetector.sceneChanged(MessageCenter.getScene());
        MessageCenter.addStatListener(mMessageCenterListener);
        ALLog.s(TAG, "start");
    }

    public synchronized void stop() {
        if (!mStart) {
            return;
        }

        mStart = false;
        MessageCenter.removeStatListener(mMessageCenterListener);
        mHandler.removeCallbacks(mProducer);
        ALLog.s(TAG, "stop");
    }
}
