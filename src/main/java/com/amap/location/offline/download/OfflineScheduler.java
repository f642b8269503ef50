/*
 * Fetches the offline data file with one synchronous GET and sorts the reply into three outcomes.
 * Transport errors and non-200 replies are counted as failures through NetworkStateHelper, a 429
 * goes to the listener with a delay in milliseconds, and a 200 body is counted against the day's
 * byte budget, parsed line by line and saved to MiniOfflineDatabase. The running flag is raised
 * only for the length of one download.
 */
package com.amap.location.offline.download;

import app.location.settings.LocationOptions;
import app.location.settings.LocationParams;
import app.location.settings.OfflineDataUrls;

import com.amap.location.offline.util.NetworkStateHelper;
import com.amap.location.offlinedb.LocationRecords;
import com.amap.location.offlinedb.MiniOfflineDatabase;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the offline data file (OfflineDataUrls) and stores its records in the mini offline
 * database. Mode 1 downloads now; mode 0 (the network is not ready yet) hands back to the
 * downloader's peak check. A reply of 429 with Retry-After (seconds) reports the limit and its
 * delay. File format: one record a line, "id,main,lat,lng,acc,conf,nb" (main 0/1; nb may be
 * empty); lines starting with '#' are skipped.
 */
public class OfflineScheduler {

    public interface SchedulerListener {
        void onLimitReached(long delayTime);

        void onPeakDownload();
    }

    private final LocationParams params;
    private final LocationOptions options;
    private final SchedulerListener listener;
    /**
     * True only while download runs on the calling thread; the finally in schedule clears it even
     * when download throws.
     */
    private volatile boolean running;

    public OfflineScheduler(LocationParams params, LocationOptions options, SchedulerListener listener) {
        this.params = params;
        this.options = options;
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void schedule(byte mode, int network) {
        // Mode 0 only notifies the listener; every other mode value downloads synchronously on the
        // caller's thread.
        if (mode == 0) {
            listener.onPeakDownload();
            return;
        }
        running = true;
        try {
            download();
        } finally {
            running = false;
        }
    }

    private void download() {
        HttpRequest request = new HttpRequest();
        request.url = OfflineDataUrls.testMode ? OfflineDataUrls.preRepeatDataUrl : "http://" + OfflineDataUrls.repeatDataUrl;
        request.timeout = 15000;
        HttpResponse response = AmapContext.getNetwork().get(request);
        // A missing response or a transport error counts as a failed download against the day's
        // retry budget.
        if (response == null || response.errorException != null) {
            NetworkStateHelper.onFailed();
            return;
        }
        if (response.statusCode == 429) {
            String retry = retryAfter(response);
            // Retry-After is in seconds, so "120" becomes a 120000 ms delay; without the header
            // the delay is 3600000 ms.
            listener.onLimitReached(retry == null ? 3600000L : Long.parseLong(retry.trim()) * 1000L);
            return;
        }
        // Any other status, or a 200 without a body, is also counted as a failure.
        if (response.statusCode != 200 || response.body == null) {
            NetworkStateHelper.onFailed();
            return;
        }
        // Bytes are counted before parsing, so a body with no valid lines still uses up download
        // budget.
        NetworkStateHelper.onDownloaded(response.body.length);
        Map<Long, LocationRecords.LocationRecord> records = parse(new String(response.body, StandardCharsets.UTF_8));
        MiniOfflineDatabase.getInstance().saveRecords(records);
        ALLog.i("OfflineScheduler", "offline records:" + records.size());
    }

    /**
     * Header names match case-insensitively and the first value of the first matching header is
     * returned; null when there are no headers or none match.
     */
    private static String retryAfter(HttpResponse response) {
        if (response.headers != null) {
            for (Map.Entry<String, java.util.List<String>> header : response.headers.entrySet()) {
                if ("Retry-After".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                    return header.getValue().get(0);
                }
            }
        }
        return null;
    }

    static Map<Long, LocationRecords.LocationRecord> parse(String file) {
        Map<Long, LocationRecords.LocationRecord> records = new HashMap<>();
        // Seconds since the epoch; every record from one file shares this timestamp.
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000;
        for (String line : file.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 7 keeps any commas after the sixth field inside nb and keeps a trailing
            // empty field: the collector's line "5,1,39908700,116397400,30,100," gives nb "".
            String[] f = line.split(",", 7);
            try {
                long id = Long.parseLong(f[0]);
                // Only "1" marks a main record; rows start with stored false, and a later line
                // with the same id replaces an earlier one in the map.
                records.put(id, new LocationRecords.LocationRecord("1".equals(f[1]), false, id, Integer.parseInt(f[2]),
                        Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), f.length > 6 ? f[6] : "", now));
            } catch (RuntimeException e) {
                // A line with fewer than six fields or a non-integer value is logged and skipped;
                // parsing goes on with the next line.
                ALLog.w("OfflineScheduler", "bad line:" + line);
            }
        }
        return records;
    }
}
