/*
 * Keeps a downloaded set of GNSS fences and answers whether a location lies inside one of them.
 * The constructor builds a FenceLoader whose parseFence turns a JSON array file into LocationFence
 * objects and hands the list to the shared FenceState. checkInFence first lets the loader see the
 * location, then asks FenceState for a hit. A suppression flag, set from outside, hides hits until
 * a location falls outside every fence, and currentFence records the fence of the last reported
 * hit.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssFenceManager {
    private FenceLoader fenceLoader;
    private FenceState fenceState = new FenceState("GnssAs");
    private LocationFence currentFence;
    private boolean suppressed;

    public GnssFenceManager(AmapLooper handlerLooper) {
        String fencePath = FileUtils.getInnerStoragePath() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", fencePath, handlerLooper) {
            @Override
            public String getUrl() {
                return GnssAlgoConfig.fenceUrl;
            }

            @Override
            public boolean isCityFence() {
                return GnssAlgoConfig.isCity;
            }

            @Override
            public void parseFence(File file, AmapLocation location) {
                // A missing file or empty text returns without touching fenceState, so the list
                // loaded earlier stays in use.
                if (file == null) {
                    return;
                }
                String text = FileUtils.readString(file);
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                try {
                    JSONArray fenceArray = new JSONArray(text);
                    List fences = new ArrayList<>();

                    for (int i = 0; i < fenceArray.length(); i++) {
                        JSONObject obj = (JSONObject) fenceArray.get(i);
                        // Entries without a parseable "fence" string are skipped while the rest
                        // still load; fenceCode falls back to "" when "md5id" is absent.
                        LocationFence fence = LocationFence.parse(obj.optString("fence", null));
                        if (fence == null) {
                            continue;
                        }
                        fence.fenceCode = obj.optString("md5id", "");
                        fences.add(fence);
                    }
                    // This is reached only when no element threw. A non-object element makes the
                    // cast fail, so the whole file is dropped and the previous list is kept.
                    fenceState.updateFenceList(fences);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
    }

    public LocationFence getCurrentFence() {
        return currentFence;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Suppression persists across calls. Example: with suppressed set, locations in, in, out, in
     * return false, false, false, true, because the outside location clears the flag.
     */
    public boolean checkInFence(AmapLocation location) {
        if (location == null) {
            return false;
        }
        fenceLoader.onLocationChanged(location);
        boolean isInFence = fenceState.isIn(location.getLatitude(), location.getLongitude());
        if (isInFence) {
            if (suppressed) {
                return false;
            }
            // currentFence changes only on a reported hit, so after leaving all fences it still
            // holds the last fence.
            currentFence = (LocationFence) fenceState.getCurrentFence();
            return true;
        }
        suppressed = false;
        return false;
    }
}
