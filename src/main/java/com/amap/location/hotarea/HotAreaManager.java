/*
 * Connects a FenceLoader for the "hot_area_v1" data, kept under inner storage at "/hot_area", to
 * HotAreaDecoder. Each location checked is first passed to the loader, and every fence file the
 * loader parses is loaded into the decoder. The location is then tested against the decoded grid
 * for the header's ad code. If the loader could not be built, isInHotArea logs the resulting error
 * and returns false.
 */
package com.amap.location.hotarea;

import com.amap.location.collect.CollectConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

public class HotAreaManager {

    private FenceLoader fenceLoader;

    public HotAreaManager(AmapLooper looper) {
        try {
            fenceLoader = new FenceLoader("hot_area_v1", FileUtils.getInnerStoragePath() + "/hot_area", CollectConfig.FenceConfig.getConfig(), looper) {
                @Override
                public String getUrl() {
                    // Download address is the configured base URL joined to "v1" with the platform
                    // file separator.
                    return CollectConfig.FenceConfig.getBaseUrl()+ File.separator+"v1";
                }

                @Override
                public boolean isCityFence() {
                    return true;
                }

                @Override
                public void parseFence(File file, AmapLocation mockLocation) {
                    // A missing file is ignored, and load's result is discarded, so a bad file
                    // leaves the previous grid in use.
                    if (file != null && file.exists()) {
                        HotAreaDecoder.load(file);
                    }
                }
            };
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
    }

    public boolean isInHotArea(AmapLocation location) {
        try {
            // The current city is the header's ad code; an empty code or a null location gives
            // false.
            String cityCode = HeaderConfig.getAdCode();
            if (location == null || TextUtils.isEmpty(cityCode)) {
                return false;
            }
            // The location reaches the loader before the lookup, so a check may return false until
            // a file has been parsed.
            fenceLoader.onLocationChanged(location);
            if (HotAreaDecoder.isLoaded()) {
                return HotAreaDecoder.contains(cityCode, location.getLongitude(), location.getLatitude());
            }
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
        return false;
    }
}
