/*
 * Serves forecasts per area id from a five-minute in-memory cache, and merges concurrent requests
 * for the same id into one fetch. fetchForecast normalizes the id, then either answers from a
 * fresh cache entry or queues the callback. Only the first caller for a key starts the chain
 * CityDataLoader → CityDetail.findByAreaId → ForecastFetcher. Results return through cacheAndFlush
 * or flushPending, which remove the key's queue under the class lock and notify the waiting
 * callbacks outside it. cache and pendingCallbacks are shared static state guarded by that lock.
 */
package com.weather.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气数据缓存和去重加载器。
 */
public class ForecastLoader {
    /**
     * Five minutes in milliseconds. An entry exactly this old already counts as expired.
     */
    private static final long CACHE_TTL_MS = 5 * 60 * 1000L;

    /**
     * Keyed by normalized area id. Entries are replaced but never removed, so an expired entry
     * stays readable by flushPending.
     */
    private static final Map<String, CachedForecast> cache = new HashMap<>();
    /**
     * A key being present means a fetch is in flight. Its list holds every caller waiting on it,
     * including the caller that started the fetch.
     */
    private static final Map<String, List<ForecastCallback>> pendingCallbacks = new HashMap<>();

    /**
     * Trims, then drops one leading "CN" or "cn"; mixed case such as "Cn" is kept. " CN123 " gives
     * "123", and null gives "".
     */
    public static String normalizeAreaId(String value) {
        if (value == null) return "";
        String cleaned = value.trim();
        if (cleaned.startsWith("CN") || cleaned.startsWith("cn")) {
            cleaned = cleaned.substring(2);
        }
        return cleaned;
    }

    /**
     * "cn123" and "123" both give "CN123". A null or blank input gives "" rather than a bare
     * prefix.
     */
    public static String toPrefixedAreaId(String value) {
        String normalized = normalizeAreaId(value);
        if (TextUtils.isEmpty(normalized)) return "";
        return "CN" + normalized;
    }

    public interface ForecastCallback {
        void onForecast(ForecastModel forecast);
        void onError(String message);
    }

    public static class CachedForecast {
        public final ForecastModel weather;
        public final long fetchedAt;

        /**
         * The timestamp is taken at construction, so it records when the result arrived, not when
         * the request began.
         */
        public CachedForecast(ForecastModel weather) {
            this.weather = weather;
            this.fetchedAt = System.currentTimeMillis();
        }
    }

    /**
     * An empty key fails at once without touching shared state. The cache check, queue check and
     * queue creation run in one synchronized block, so two callers cannot both start a fetch for
     * the same key. The load itself runs outside the lock.
     */
    public static void fetchForecast(String areaId, ForecastCallback callback) {
        final String stableKey = normalizeAreaId(areaId);
        if (TextUtils.isEmpty(stableKey)) {
            callback.onError("城市编码为空");
            return;
        }

        synchronized (ForecastLoader.class) {
            CachedForecast cached = cache.get(stableKey);
            boolean expired = cached != null
                    && System.currentTimeMillis() - cached.fetchedAt >= CACHE_TTL_MS;
            if (cached != null && !expired) {
                callback.onForecast(cached.weather);
                return;
            }

            List<ForecastCallback> pending = pendingCallbacks.get(stableKey);
            if (pending != null) {
                pending.add(callback);
                return;
            }

            pending = new ArrayList<>();
            pending.add(callback);
            pendingCallbacks.put(stableKey, pending);
        }

        // The raw areaId appears only in error text; every lookup uses stableKey.
        CityDataLoader.loadCityData(new CityDataLoader.CityLoadListener() {
            @Override
            public void onSuccess(CityDetail cityData) {
                CityDetail.DistrictMatchResult result = CityDetail.findByAreaId(cityData, stableKey);
                if (result == null || result.districtData == null) {
                    failPending(stableKey, "未找到城市编码: " + areaId);
                    return;
                }

                ForecastFetcher.fetchForecast(result.province, result.city, result.district, new ForecastFetcher.ForecastCallback() {
                    @Override
                    public void onSuccess(ForecastModel weather) {
                        completePending(stableKey, weather);
                    }

                    @Override
                    public void onError(String message) {
                        failPending(stableKey, message);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                failPending(stableKey, e.getMessage());
            }
        });
    }

    private static void completePending(String key, ForecastModel weather) {
        cacheAndFlush(key, weather);
    }

    private static void failPending(String key, String message) {
        flushPending(key, message);
    }

    /**
     * The cache write and the queue removal happen together under the lock. A caller arriving
     * afterwards therefore hits the cache instead of joining a queue that will never be flushed.
     * The callbacks run after the lock is released.
     */
    private static void cacheAndFlush(String key, ForecastModel weather) {
        List<ForecastCallback> callbacks;
        synchronized (ForecastLoader.class) {
            cache.put(key, new CachedForecast(weather));
            callbacks = pendingCallbacks.remove(key);
        }
        if (callbacks == null) return;
        for (ForecastCallback callback : callbacks) {
            callback.onForecast(weather);
        }
    }

    /**
     * On failure, an existing cache entry is delivered instead of the error, even if it has
     * expired, so waiting callers receive stale data whenever any exists.
     */
    private static void flushPending(String key, String message) {
        List<ForecastCallback> callbacks;
        CachedForecast cached;
        synchronized (ForecastLoader.class) {
            callbacks = pendingCallbacks.remove(key);
            cached = cache.get(key);
        }
        if (callbacks == null) return;
        for (ForecastCallback callback : callbacks) {
            if (cached != null) {
                callback.onForecast(cached.weather);
            } else {
                callback.onError(message);
            }
        }
    }
}
