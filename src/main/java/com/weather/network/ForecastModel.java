/*
 * Data classes mirroring a JSON forecast payload: a status and message around a WeatherData
 * container. The container groups observations, hourly and daily forecasts, air quality, alerts,
 * indices and sunrise/sunset times. Field names follow the JSON keys, and @SerializedName covers
 * the one key that is not a legal Java name. Every field is a public nullable reference, and
 * WeatherResponseMapper checks for null and empty values when converting these into its own
 * response beans.
 */
package com.weather.network;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ForecastModel {

    /**
     * Null when the payload has no data object; the mapper then returns responses with no content.
     */
    public WeatherData data;

    /**
     * Boxed, so an absent status stays null instead of reading as 0.
     */
    public Integer status;

    public String message;

    // 天文信息（日出日落）
    public static class RiseInfo {
        public String sunrise;

        public String sunset;

        /**
         * The mapper compares this with Forecast24H.time when no map key matches the day directly.
         */
        public String time;
    }

    // ============ 主数据容器 ============
    public static class WeatherData {
        public List<AlarmInfo> alarm;

        public Air air;

        /**
         * The keys are numeric strings. The mapper orders entries by each key's integer value, not
         * by map order.
         */
        public Map<String, Forecast1H> forecast_1h;

        public Map<String, Forecast24H> forecast_24h;

        public Map<String, IndexItem> index;

        public LimitInfo limit;

        public Observe observe;

        /**
         * Looked up with a day's time value, first as a map key and then against each entry's time
         * field.
         */
        public Map<String, RiseInfo> rise;

        public Tips tips;
    }

    // ============ 预警信息 ============
    public static class AlarmInfo {
        public String city;

        public String county;

        public String detail;

        public String info;

        public String level_code;

        /**
         * Appended directly after type_name to form the warning title.
         */
        public String level_name;

        public String province;

        public String type_code;

        public String type_name;

        public String update_time;

        public String url;
    }

    // ============ 空气质量 ============
    public static class Air {
        /**
         * Boxed; the mapper turns a null aqi into an empty string.
         */
        public Integer aqi;

        public Integer aqi_level;

        public String aqi_name;

        public String aqi_url;

        public String co;

        public String no2;

        public String o3;

        public String pm10;

        /**
         * The JSON key pm2.5 contains a dot, so it needs an explicit name.
         */
        @SerializedName("pm2.5")
        public String pm25;

        public Integer rank;

        public String so2;

        public Integer total;

        public String update_time;
    }

    // ============ 实况天气 ============
    public static class Observe {
        public String degree;

        public String humidity;

        public String precipitation;

        public String pressure;

        public String update_time;

        /**
         * Three candidate keys for visibility. The mapper takes the first non-empty one in the
         * order visibility, visible, vis.
         */
        public String visibility;
        public String vis;
        public String visible;

        public String weather;

        public String weather_bg_pag;

        public String weather_code;

        public List<String> weather_color;

        public String weather_first;

        public String weather_pag;

        public String weather_short;

        public String weather_url;

        public String wind_direction;

        /**
         * Preferred over wind_direction when non-empty.
         */
        public String wind_direction_name;

        /**
         * Holds text such as "3级"; the mapper strips the 级 suffix to leave a bare scale.
         */
        public String wind_power;
    }

    // ============ 每日天气（用于 forecast_24h） ============
    public static class Forecast24H {
        public Integer aqi;

        public Integer aqi_level;

        public String aqi_name;

        public String aqi_url;

        public String day_weather;

        public String day_weather_code;

        public String day_weather_short;

        public String day_weather_url;

        public String day_wind_direction;

        public String day_wind_direction_code;

        public String day_wind_power;

        public String day_wind_power_code;

        /**
         * Temperatures arrive as strings; the mapper substitutes "0" when one is empty.
         */
        public String max_degree;

        public String min_degree;

        public String night_weather;

        public String night_weather_code;

        public String night_weather_short;

        public String night_weather_url;

        public String night_wind_direction;

        public String night_wind_direction_code;

        public String night_wind_power;

        public String night_wind_power_code;

        /**
         * Also the value used to find the matching RiseInfo.
         */
        public String time;

        @Override
        @NonNull
        public String toString() {
            // Prints only the day weather, the temperature range and the time.
            return "Forecast24H{" +
                    "day_weather='" + day_weather + '\'' +
                    ", min_degree='" + min_degree + '\'' +
                    ", max_degree='" + max_degree + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }

    // ============ 逐小时预报 ============
    public static class Forecast1H {
        public String degree;

        /**
         * Raw timestamp that the mapper's formatFxTime rewrites into an ISO-style string with an
         * offset.
         */
        public String update_time;

        public String weather;

        public String weather_code;

        public String weather_short;

        public String weather_url;

        public String wind_direction;

        public String wind_power;
    }

    // ============ 提示信息 ============
    public static class Tips {
        /**
         * Typed as Object so any JSON shape binds. The mapper does not read this class.
         */
        public Object forecast_24h;

        public Object observe;
    }

    // ============ 其他信息 ============
    public static class IndexItem {
        public String detail;

        public String info;

        public String name;

        public String url;
    }

    public static class LimitInfo {
        public String tail_number;

        public String time;
    }
}
