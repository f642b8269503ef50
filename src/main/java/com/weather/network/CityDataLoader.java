/*
 * Downloads the city list, keeps it in a shared static cache and delivers it to a listener on the
 * Android main thread. loadCityData either posts the cached CityDetail at once or starts a worker
 * thread running fetchCityData. The worker makes the HTTP request, strips the script assignment
 * around the JSON and parses the result with Gson. It then stores the result in the cache and
 * posts either the result or the exception back through the main-thread Handler.
 */
package com.weather.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 城市数据加载器。
 *
 * 从 https://j.i8tq.com/weather2020/search/city.js 下载城市数据，
 * 去掉 var city_data= 前缀和末尾分号，反序列化为 CityDetail。
 * 结果缓存在 volatile 字段，后续调用直接返回缓存。
 * 回调在主线程执行。
 */
public class CityDataLoader
{
    /**
     * Written by worker threads and read by callers; volatile makes a value stored after parsing
     * visible to later loadCityData calls on any thread.
     */
    private static volatile CityDetail cachedCity;
    private static final String TAG = "CityReader";
    private static final String cityUrl = "https://j.i8tq.com/weather2020/search/city.js";

    public interface CityLoadListener
    {
        void onSuccess(CityDetail city);
        void onError(Exception e);
    }

    public static void loadCityData(CityLoadListener listener)
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Read once into a local, so the null check and the value posted to the listener are the
        // same object.
        CityDetail cached = cachedCity;
        if (cached != null)
        {
            handler.post(() -> listener.onSuccess(cached));
            return;
        }
        // Calls made before the first download finishes all miss the cache, so each one starts its
        // own thread and request, and the last to finish leaves its result in the cache.
        new Thread(() -> fetchCityData(handler, listener)).start();
    }

    private static void fetchCityData(Handler handler, CityLoadListener listener)
    {
        HttpURLConnection conn = null;
        try
        {
            // The system property "weather.cityListUrl" points the loader at a stand-in (README).
            conn = (HttpURLConnection) new URL(System.getProperty("weather.cityListUrl", cityUrl)).openConnection();
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(20_000);
            conn.setRequestProperty("Referer", "https://www.weather.com.cn/");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) Chrome/114.0.0.0 Mobile Safari/537.36");

            int code = conn.getResponseCode();
            // A status outside 200 to 299 is thrown, so it reaches onError through the catch
            // block, and finally still disconnects.
            if (code < 200 || code >= 300)
                throw new IllegalStateException("HTTP错误码: " + code);

            // Lines are joined without separators, so the final semicolon is the last character
            // and can be matched by the end-anchored pattern, turning var city_data = {...}; into
            // {...}.
            String json = readStream(conn.getInputStream());
            // 去掉 var city_data= 前缀和末尾分号
            json = json.replaceFirst("^var city_data\\s*=\\s*", "")
                       .replaceAll(";$", "").trim();

            // Gson returns null for an empty body; that null is then stored in the cache, so the
            // next call still downloads, and it is passed to onSuccess.
            CityDetail city = new Gson().fromJson(json, CityDetail.class);
            cachedCity = city;
            handler.post(() -> listener.onSuccess(city));
        }
        catch (Exception e)
        {
            Log.e(TAG, "load city data failed", e);
            handler.post(() -> listener.onError(e));
        }
        finally
        {
            if (conn != null) conn.disconnect();
        }
    }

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
