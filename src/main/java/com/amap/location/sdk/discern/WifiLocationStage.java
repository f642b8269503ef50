/*
 * Flags a location that lies far from the network locator's last fix while Wi-Fi is on. While
 * started, it keeps network location updates requested every 3000 ms. evaluate reads the locator's
 * last network location rather than the callback, returning code 9 when none exists yet so the
 * manager waits and re-checks.
 */
package com.amap.location.sdk.discern;

import com.amap.location.fusion.detect.GeoDistance;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;

import com.amap.location.support.bean.location.AmapLocation;
import result.ResultHandler;

public class WifiLocationStage extends DiscernStage {

    /**
     * The callback ignores each fix; evaluate reads the locator's last network location instead.
     */
    private NetworkLocationListener listener = new NetworkLocationListener(512) {
        public void onLocationChanged(AmapLocationNetwork network, AmapFps fps) {
        }
    };

    public WifiLocationStage(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }


    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler locationResult = new ResultHandler();

        try {
            // Wi-Fi off returns code -3, which the manager treats as a non-zero result and,
            // outside test mode, stops at.
            if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                locationResult.code = -3;
                return locationResult;
            }

            AmapLocation locationNetwork = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();

            if (locationNetwork == null) {
                locationResult.code = 9;
                return locationResult;
            }
            // The network fix is the first point and the checked location the second; the distance
            // is truncated to an int before the threshold tests.
            int distance = (int) GeoDistance.distance(locationNetwork.getLongitude(), locationNetwork.getLatitude(), location.getLongitude(), location.getLatitude());

            // the farther the network fix is from the given location, the higher the score
            if (distance > 1000) {
                fillResult(locationResult, 60, "");
            } else if (distance > 500) {
                // Example: a distance of 750 fails the first test and passes this one, giving
                // score 40, with code 3 and type 31 as built in createStage.
                fillResult(locationResult, 40, "");
            } else if (distance > 200) {
                fillResult(locationResult, 20, "");
            }
            // A distance of 200 or less calls no fillResult, so the result stays a fresh,
            // unflagged ResultHandler.
            if (distance > 200) {
                // Comma-separated: distance, network longitude, latitude and accuracy, then the
                // checked location's type and UTC time.
                locationResult.detail = distance + "," + locationNetwork.getLongitude() + "," + locationNetwork.getLatitude() + "," + locationNetwork.getAccuracy() + "," + location.getType() + "," + location.getLocationUtcTime();
            }

        } catch (Exception e) {
            // Failures are reported upstream, and the result is returned in whatever state it had
            // reached.
            UpTunnel.reportBlockData(102143, String.valueOf(e.getMessage()).getBytes());
        }
        return locationResult;
    }

    @Override
    public void onStart() {
        listener.setInterval(3000);
        AmapContext.getNetworkLocator().requestLocationUpdates(listener, false, looper);
    }

    @Override
    public void onStop() {
        AmapContext.getNetworkLocator().removeUpdates(listener);
    }
}
