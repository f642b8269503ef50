package com.dorvotix.ybbdtqyb.presenters.impl;

import android.content.Context;
import android.util.Log;

import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;
import com.weather.network.ForecastConverter;
import com.weather.network.ForecastLoader;
import com.weather.network.ForecastModel;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;

import java.util.List;

import app.weather.WeatherDataListener;
import app.weather.WeatherErrorListener;

//天气预报返回结果处理类
public class WeatherPresenter implements WeatherErrorListener {
    private final WeatherDataListener view;
    private final Context context;
    private final String logTag = "sky";

    public WeatherPresenter(Context context, WeatherDataListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onHourlyError(String lang) {
    }

    /**
     * Fetches the forecast for lang, delivers it as hourly data and stores it under
     * "weatherHourly" on success.
     */
    @Override
    public void onNowError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherHourlyResponse data = ForecastConverter.toHourlyResponse(model);
                // "200".equalsIgnoreCase(...) returns false for a null code, so a response with no
                // code counts as a failure instead of throwing. Only a success code with non-null
                // hourly data reaches the view and the cache.
                if ("200".equalsIgnoreCase(data.getCode()) && data.getHourly() != null) {
                    view.onHourlyWeather(data);
                    CacheHelper.saveCache(context, "weatherHourly", data);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherHourly error: " + msg);
            }
        });
    }

    @Override
    public void onIndexError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                List<Warning> data = ForecastConverter.toWarnings(model);
                // Only the first warning is passed on. The view gets null both when the list is
                // null or empty and when the fetch fails, so every call ends in exactly one
                // onWarning.
                if (data != null && !data.isEmpty()) {
                    view.onWarning(data.get(0));
                } else {
                    view.onWarning(null);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWarning error: " + msg);
                view.onWarning(null);
            }
        });
    }

    @Override
    public void onDailyIndicesError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherNowResponse data = ForecastConverter.toNowResponse(model);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getNow() != null) {
                    view.onNowWeather(data);
                    // The cache is written only after the checks pass, so the fallback reads the
                    // last good response, never a failed one.
                    CacheHelper.saveCache(context, "weatherNow", data);
                } else {
                    loadWeatherNow();
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherNow error: " + msg);
                loadWeatherNow();
            }
        });
    }

    @Override
    public void onWarningError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                WeatherDailyResponse data = ForecastConverter.toDailyResponse(model, 7);
                // An empty daily list is treated like a null one: nothing is cached and the view
                // gets the cached forecast instead.
                if ("200".equalsIgnoreCase(data.getCode()) && data.getDaily() != null && !data.getDaily().isEmpty()) {
                    view.onDailyIndices(data);
                    onHourlyError(lang);
                    CacheHelper.saveCache(context, "weatherForecast", data);
                } else {
                    loadForecast7(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherForecast error: " + msg);
                loadForecast7(lang);
            }
        });
    }

    @Override
    public void onAirNowError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                AirNowResponse data = ForecastConverter.toAirResponse(model);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getNow() != null) {
                    view.onAirNow(data);
                    CacheHelper.saveCache(context, "airNow", data);
                } else {
                    loadAirNow();
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getAirNow error: " + msg);
                loadAirNow();
            }
        });
    }

    @Override
    public void onAirError(final String lang) {
        ForecastLoader.fetchForecast(lang, new ForecastLoader.ForecastCallback() {
            @Override
            public void onForecast(ForecastModel model) {
                // Same flow as the 7-day fetch, but with a limit of 30 days and its own cache key,
                // so the two forecasts never overwrite each other.
                WeatherDailyResponse data = ForecastConverter.toDailyResponse(model, 30);
                if ("200".equalsIgnoreCase(data.getCode()) && data.getDaily() != null && !data.getDaily().isEmpty()) {
                    view.onForecast30(data);
                    onHourlyError(lang);
                    CacheHelper.saveCache(context, "weatherForecast30", data);
                } else {
                    loadForecast30(lang);
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(logTag, "getWeatherForecast30 error: " + msg);
                loadForecast30(lang);
            }
        });
    }

    // Falls back to the last cached response
    private void loadWeatherNow() {
        // Reads the key written in onDailyIndicesError. Whatever loadCache returns goes to the
        // view without the code or null checks of the live path.
        WeatherNowResponse data = CacheHelper.loadCache(context, "weatherNow", WeatherNowResponse.class);
        view.onNowWeather(data);
    }

    /**
     * Reads the key written in onWarningError and then follows the same call order as a live
     * success.
     */
    private void loadForecast7(String lang) {
        WeatherDailyResponse data = CacheHelper.loadCache(context, "weatherForecast", WeatherDailyResponse.class);
        view.onDailyIndices(data);
        onHourlyError(lang);
    }

    private void loadAirNow() {
        AirNowResponse data = CacheHelper.loadCache(context, "airNow", AirNowResponse.class);
        view.onAirNow(data);
    }

    private void loadForecast30(String lang) {
        WeatherDailyResponse data = CacheHelper.loadCache(context, "weatherForecast30", WeatherDailyResponse.class);
        view.onForecast30(data);
        onHourlyError(lang);
    }
}
