/*
 * Each load method requests a ForecastModel through ForecastLoader.fetchForecast for the given
 * language and converts it with WeatherResponseMapper into one response bean. When the bean's code
 * is "200" and its payload is present, the bean goes to the view and is cached under a fixed key
 * through CacheHelper. A bad response or a failed request instead goes to the matching on*Error
 * method, which reads the cached bean under the same key and passes it to the view. Warnings are
 * not cached and fall back to null, and hourly data has no fallback. The view and context come
 * from the constructor and are shared by every callback.
 */
package com.dorvotix.ybbdtqyb.presenters.impl;

import android.content.Context;
import android.util.Log;

import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;
import com.weather.network.WeatherResponseMapper;
import com.weather.network.ForecastLoader;
import com.weather.network.ForecastModel;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;

import java.util.List;

import app.weather.WeatherDataListener;
import app.weather.WeatherErrorListener;

//天气预报返回结果处理类
public class WeatherPresenter implements WeatherErrorListener {
    /**
     * Receives every result, live or cached; it is fixed at construction and is called from inside
     * the ForecastLoader callbacks.
     */
    private final WeatherDataListener view;
    /**
     * Used only as the handle that CacheHelper needs for saving and loading responses.
     */
    private final Context context;
    /**
     * Tag for every Log.i call made in the request error callbacks.
     */
    private final String logTag = "sky";

    public WeatherPresenter(Context context, WeatherDataListener view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Left empty. loadHourly never calls it; the daily success and fallback paths call it after
     * delivery, where it has no effect.
     */
    @Override
    public void onHourlyError(String lang) {
    }

    @Override
    public void onIndexError(String lang) {
    }

    /**
     * Warnings have no cache, so the fallback clears the warning by passing null to the view.
     */
    @Override
    public void onWarningError(String lang) {
        view.onWarning(null);
    }

    /**
     * Success needs a "200" code and a non-null hourly list. Anything else, including a failed
     * request, leaves the view untouched: there is no else branch, and onError only logs.
     */
    public void loadHourly(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherHourlyResponse data = WeatherResponseMapper.toHourlyResponse(model);
                // With the constant first, a null code compares false instead of throwing.
                if ("200".equalsIgnoreCase(data.getCode()) && data.getHourly() != null) {
                    view.onHourlyWeather(data);
                    // Cached after the view is updated; nothing in this class reads the
                    // weatherHourly key back.
                    CacheHelper.saveCache(context, "weatherHourly", data);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherHourly error: " + msg);
            }
        });
    }

    /**
     * Only the first warning is shown. A null or empty list and a failed request both end in
     * view.onWarning(null), so each callback path makes exactly one onWarning call.
     */
    public void loadWarning(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                List<Warning> data = WeatherResponseMapper.toWarnings(model);
                if (data != null && !data.isEmpty()) {
                    view.onWarning(data.get(0));
                } else {
                    view.onWarning(null);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWarning error: " + msg);
                onWarningError(lang);
            }
        });
    }

    /**
     * A bad code or a missing now block is treated like a network error: both fall back to the
     * cached weatherNow entry through onNowError.
     */
    public void loadNow(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherNowResponse data = WeatherResponseMapper.toNowResponse(model);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getNow() != null) {
                    view.onNowWeather(data);
                    CacheHelper.saveCache(context, "weatherNow", data);
                } else {
                    onNowError(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherNow error: " + msg);
                onNowError(lang);
            }
        });
    }

    public void loadDailyIndices(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                // The mapper gets 7 here and 30 in loadDailyWeather. Each result is stored under
                // its own key, so the two caches never overwrite each other.
                WeatherDailyResponse data = WeatherResponseMapper.toDailyResponse(model, 7);
                // An empty daily list counts as failure here, whereas loadNow checks only for
                // null.
                if ("200".equalsIgnoreCase(data.getCode()) && data.getDaily() != null && !data.getDaily().isEmpty()) {
                    view.onDailyIndices(data);
                    // Called in the same position as in onDailyIndicesError, so the live and
                    // cached paths run the same steps.
                    onHourlyError(lang);
                    CacheHelper.saveCache(context, "weatherForecast", data);
                } else {
                    onDailyIndicesError(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherForecast error: " + msg);
                onDailyIndicesError(lang);
            }
        });
    }

    /**
     * Maps the model to an AirNowResponse, delivers it through onAirNow and caches it under
     * airNow; failures use onAirError.
     */
    public void loadIndex(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                AirNowResponse data = WeatherResponseMapper.toAirResponse(model);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getNow() != null) {
                    view.onAirNow(data);
                    CacheHelper.saveCache(context, "airNow", data);
                } else {
                    onAirError(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getAirNow error: " + msg);
                onAirError(lang);
            }
        });
    }

    public void loadDailyWeather(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherDailyResponse data = WeatherResponseMapper.toDailyResponse(model, 30);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getDaily() != null && !data.getDaily().isEmpty()) {
                    view.onDailyWeather(data);
                    onHourlyError(lang);
                    CacheHelper.saveCache(context, "weatherForecast30", data);
                } else {
                    onDailyForecastError(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherForecast30 error: " + msg);
                onDailyForecastError(lang);
            }
        });
    }

    // Falls back to the last cached response
    @Override
    public void onNowError(String lang) {
        // Reads the key written in loadNow. Whatever loadCache returns goes to the
        // view without the code or null checks of the live path.
        WeatherNowResponse data = CacheHelper.loadCache(context, "weatherNow", WeatherNowResponse.class);
        view.onNowWeather(data);
    }

    /**
     * Reads the key written in loadDailyIndices and then follows the same call order as a live
     * success.
     */
    @Override
    public void onDailyIndicesError(String lang) {
        WeatherDailyResponse data = CacheHelper.loadCache(context, "weatherForecast", WeatherDailyResponse.class);
        view.onDailyIndices(data);
        onHourlyError(lang);
    }

    /**
     * Fallback for loadIndex. As in onNowError, the cached value goes to the view unchecked, so
     * with nothing saved the view receives whatever loadCache returns for a missing key.
     */
    @Override
    public void onAirError(String lang) {
        AirNowResponse data = CacheHelper.loadCache(context, "airNow", AirNowResponse.class);
        view.onAirNow(data);
    }

    /**
     * Fallback for loadDailyWeather, reading weatherForecast30, the key that method writes, not
     * the weatherForecast key used by onDailyIndicesError.
     */
    @Override
    public void onDailyForecastError(String lang) {
        WeatherDailyResponse data = CacheHelper.loadCache(context, "weatherForecast30", WeatherDailyResponse.class);
        view.onDailyWeather(data);
        onHourlyError(lang);
    }
}
