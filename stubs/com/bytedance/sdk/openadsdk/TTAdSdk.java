// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). The ad service can't be
// had: start checks only that init was given an app id, and every load reports "no ad" through its
// listener, posted on the main looper as the SDK would. No ad object is ever made.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public static final int NO_AD = -1;

    /** What createAdNative hands out; package-private, so only code of this package can swap it. */
    static TTAdManager adManager = new NoAd();

    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        final TTAdConfig c = config;
        onMain(() -> {
            if (c == null || c.getAppId() == null || c.getAppId().isEmpty()) {
                callback.fail(NO_AD, "init was not given an app id");
            } else {
                callback.success();
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** The ad network of the stand-in: it has no ads to give. */
    static final class NoAd implements TTAdManager, TTAdNative {

        @Override
        public TTAdNative createAdNative(Context context) {
            return this;
        }

        private static String noAd(AdSlot slot) {
            return "no ad for code id '" + slot.getCodeId() + "'";
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            onMain(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            onMain(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            onMain(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
            onMain(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, noAd(slot))));
        }
    }
}
