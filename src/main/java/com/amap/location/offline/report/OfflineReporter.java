package com.amap.location.offline.report;

import app.location.settings.OfflineDataUrls;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the lines the collector gathered to the offline-data service (next to the data file,
 * ".../LoadOfflineData/report"), in the data file's format; they are kept until a send succeeds.
 */
public class OfflineReporter {
    private static final OfflineReporter instance = new OfflineReporter();
    private final List<String> lines = new ArrayList<>();

    public static OfflineReporter getInstance() {
        return instance;
    }

    public synchronized void add(List<String> collected) {
        lines.addAll(collected);
    }

    public synchronized void upload() {
        if (lines.isEmpty()) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url = "https://" + OfflineDataUrls.repeatDataUrl.replace("/repeatData", "/report");
        request.body = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
        request.timeout = 15000;
        HttpResponse response = AmapContext.getNetwork().post(request);
        if (response != null && response.errorException == null && response.statusCode == 200) {
            lines.clear();
        }
    }
}
