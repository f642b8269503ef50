/*
 * send is the only entry point, and backupId is always 0. With no network the callback runs at
 * once on the caller's thread with code 0 and an IllegalStateException; otherwise it runs from the
 * network's response callback.
 */
package com.amap.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;

import java.nio.charset.StandardCharsets;

/**
 * Sends a GET through the library's network (AmapContext.getNetwork()) and hands the body back as
 * text: code 1 for HTTP 200 with a body, 0 otherwise.
 */
public class NetworkRequester {
    private static final NetworkRequester INSTANCE = new NetworkRequester();

    public interface NetworkCallback {
        void onResult(int code, int backupId, String body, Throwable throwable);
    }

    public static NetworkRequester getInstance() {
        return INSTANCE;
    }

    public void send(HttpRequest request, final NetworkCallback callback) {
        INetwork network = AmapContext.getNetwork();
        if (network == null) {
            callback.onResult(0, 0, null, new IllegalStateException("no network"));
            return;
        }
        network.get(request, new INetwork.ICallback() {
            @Override
            public void onResponse(HttpResponse response, HttpRequest httpRequest) {
                // A 200 reply with a null body counts as a failure; a body that is present is
                // decoded as UTF-8.
                if (response != null && response.statusCode == 200 && response.body != null) {
                    callback.onResult(1, 0, new String(response.body, StandardCharsets.UTF_8), null);
                } else {
                    // On failure the throwable is the response's errorException, or null when no
                    // response came at all.
                    callback.onResult(0, 0, null, response == null ? null : response.errorException);
                }
            }
        });
    }
}
