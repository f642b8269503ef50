/*
 * Requests a combined weather report for a province, city and county over HTTP and parses it into
 * a ForecastModel. fetchForecast only starts a worker thread. fetchInBackground builds the query,
 * checks the status and parses the body with a Gson instance that sends Map<String,
 * ForecastModel.IndexItem> fields through IndexItemMapAdapter. It reports the outcome to the
 * callback on that worker thread. The connection is disconnected in finally on every path,
 * including early returns and exceptions.
 */
package com.weather.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 天气预报检索器。
 *
 * 请求 URL: https://wis.qq.com/weather/common
 *   query: source=pc&weather_type=air|observe|forecast_1h|forecast_24h|index|alarm|limit|tips|rise
 *   使用 URL 编码的 province、city、county 拼接参数；county 与 city 相同时传空。
 *   指数项 Map 使用自定义 Gson 反序列化。
 * 回调在后台线程执行。
 */
public class ForecastFetcher
{

    private static final String TAG = "ForecastRetriever";

    public interface ForecastCallback
    {
        void onSuccess(ForecastModel model);
        void onError(String msg);
    }

    /**
     * 从腾讯天气 API 获取天气预报。
     * @param province 省份名
     * @param city 城市名
     * @param county 区县名（可空）
     */
    public static void fetchForecast(String province, String city, String county, ForecastCallback callback)
    {
        // Arguments are passed in the worker's parameter order (city, county, province), which
        // differs from this method's order, so reordering either signature needs the call here
        // changed to match.
        new Thread(() -> fetchInBackground(city, county, province, callback)).start();
    }

    private static void fetchInBackground(String city, String county, String province, ForecastCallback callback)
    {
        HttpURLConnection conn = null;
        try
        {
            // County is sent empty when it equals the city, so city A with county A sends county=;
            // a null or empty county also sends empty, and a null city never counts as equal, so
            // orEmpty decides.
            String cityForReq = city != null && city.equals(county) ? "" : orEmpty(county);

            // Only province, city and county are URL-encoded. The '|' separators in weather_type
            // are sent as written.
            // The system property "weather.forecastUrl" points the fetcher at a stand-in (README).
            String urlStr = System.getProperty("weather.forecastUrl", "https://wis.qq.com/weather/common") + "?source=pc"
                    + "&weather_type=air|observe|forecast_1h|forecast_24h|index|alarm|limit|tips|rise"
                    + "&province=" + encodeParam(province)
                    + "&city=" + encodeParam(city)
                    + "&county=" + encodeParam(cityForReq);

            Log.d(TAG, "fetch weather: " + urlStr);

            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(20_000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) Chrome/114.0.0.0 Mobile Safari/537.36");

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300)
            {
                // Returns without reading the body, but finally still runs and disconnects.
                callback.onError("HTTP错误码: " + code);
                return;
            }

            String json = readStream(conn.getInputStream());

            // 自定义反序列化：处理指数项 Map
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(
                            new TypeToken<Map<String, ForecastModel.IndexItem>>(){}.getType(),
                            new IndexItemMapAdapter()
                    )
                    .create();

            ForecastModel result = gson.fromJson(json, ForecastModel.class);
            // A null parse result, which Gson gives for an empty body, or a missing data field is
            // reported through onError rather than onSuccess.
            if (result != null && result.data != null)
                callback.onSuccess(result);
            else
                callback.onError("天气数据为空");
        }
        catch (Exception e)
        {
            Log.e(TAG, "fetch weather failed", e);
            // The message is whatever getMessage() returns, which is null for exceptions created
            // without one.
            callback.onError(e.getMessage());
        }
        finally
        {
            if (conn != null) conn.disconnect();
        }
    }

    private static String orEmpty(String s)
    {
        // Maps both null and the empty string to an empty string, so URL encoding never receives
        // null.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private static String encodeParam(String s) throws Exception
    {
        // Form-style UTF-8 encoding: a space becomes + and non-ASCII characters become
        // percent-escaped UTF-8 bytes, so New York is sent as New+York.
        return URLEncoder.encode(orEmpty(s), "UTF-8");
    }

    /**
     * Line breaks are dropped while joining, which JSON tolerates because they can only appear as
     * whitespace between tokens.
     */
    private static String readStream(InputStream in) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) sb.append(line);
        reader.close();
        return sb.toString();
    }
}
