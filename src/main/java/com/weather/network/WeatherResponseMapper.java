/*
 * Converts a ForecastModel into the app's response beans for current conditions, hourly and daily
 * forecasts, warnings and air quality. Every converter is static and tolerates a null model or a
 * missing section. The wrapper converters set code "200" before looking for data, so absent data
 * still yields a success response with an empty or unset body. Text goes through orEmpty or
 * valueOrFallback, so beans receive "" or a default such as "0" or "--:--" rather than null in
 * most cases. Map-keyed forecasts are ordered by sortEntriesByNumericKey.
 */
package com.weather.network;

import android.text.TextUtils;

import com.dorvotix.ybbdtqyb.bean.air.AirNow;
import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourly;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNow;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherResponseMapper {

    public static WeatherNowResponse toNowResponse(ForecastModel model) {
        WeatherNowResponse response = new WeatherNowResponse();
        response.setCode("200");
        // A missing model, data or observe section returns the coded response with no now object
        // set.
        ForecastModel.Observe observe = (model != null && model.data != null) ? model.data.observe : null;
        if (observe == null) return response;

        WeatherNow now = new WeatherNow();
        now.setTemp(orEmpty(observe.degree));
        now.setText(orEmpty(observe.weather));
        now.setIcon(CityCodeMapper.normalizeCode(observe.weather_code));
        now.setPrecip(orEmpty(observe.precipitation));
        now.setHumidity(valueOrFallback(observe.humidity, "0"));
        now.setPressure(valueOrFallback(observe.pressure, "0"));
        // The three visibility spellings are tried in turn; if all are empty the result is "".
        now.setVis(firstNonEmpty(observe.visibility, observe.visible, observe.vis));
        String windDir = !TextUtils.isEmpty(observe.wind_direction_name)
                ? observe.wind_direction_name
                : orEmpty(observe.wind_direction);
        now.setWindDir(windDir);
        // "3级" becomes "3", and an empty wind_power becomes "0".
        now.setWindScale(valueOrFallback(observe.wind_power, "0").replace("级", ""));
        response.setNow(now);
        return response;
    }

    public static WeatherHourlyResponse toHourlyResponse(ForecastModel model) {
        WeatherHourlyResponse response = new WeatherHourlyResponse();
        response.setCode("200");
        List<WeatherHourly> hourlyList = new ArrayList<>();

        if (model != null && model.data != null && model.data.forecast_1h != null) {
            // Sorted by numeric key, so keys "10", "2", "1" come out as 1, 2, 10 instead of in
            // string order.
            for (Map.Entry<String, ForecastModel.Forecast1H> entry : sortEntriesByNumericKey(model.data.forecast_1h)) {
                ForecastModel.Forecast1H item = entry.getValue();
                if (item == null) continue;
                WeatherHourly hourly = new WeatherHourly();
                hourly.setFxTime(formatFxTime(item.update_time));
                hourly.setTemp(valueOrFallback(item.degree, "0"));
                hourly.setText(orEmpty(item.weather));
                hourly.setIcon(CityCodeMapper.normalizeCode(item.weather_code));
                hourlyList.add(hourly);
            }
        }
        response.setHourly(hourlyList);
        return response;
    }

    /**
     * maxDays caps the list after sorting, so the lowest keys are kept. A maxDays of 0 or less
     * yields an empty list.
     */
    public static WeatherDailyResponse toDailyResponse(ForecastModel model, int maxDays) {
        WeatherDailyResponse response = new WeatherDailyResponse();
        response.setCode("200");
        List<WeatherDaily> dailyList = new ArrayList<>();

        if (model != null && model.data != null && model.data.forecast_24h != null) {
            for (Map.Entry<String, ForecastModel.Forecast24H> entry : sortEntriesByNumericKey(model.data.forecast_24h)) {
                // Only added items count toward maxDays, so skipped null entries do not use up a
                // slot.
                if (dailyList.size() >= maxDays) break;
                ForecastModel.Forecast24H item = entry.getValue();
                if (item == null) continue;
                WeatherDaily daily = new WeatherDaily();
                daily.setFxDate(orEmpty(item.time));
                daily.setTempMin(valueOrFallback(item.min_degree, "0"));
                daily.setTempMax(valueOrFallback(item.max_degree, "0"));
                daily.setTextDay(orEmpty(item.day_weather));
                daily.setTextNight(orEmpty(item.night_weather));
                daily.setIconDay(CityCodeMapper.normalizeCode(item.day_weather_code));
                daily.setIconNight(CityCodeMapper.normalizeCode(item.night_weather_code));
                // Sunrise and sunset fall back to "--:--" when no RiseInfo is found. Moonrise and
                // moonset are always "--:--" because RiseInfo has no moon fields.
                ForecastModel.RiseInfo riseInfo = findRiseInfo(model.data.rise, item.time);
                daily.setSunrise(riseInfo != null ? valueOrFallback(riseInfo.sunrise, "--:--") : "--:--");
                daily.setSunset(riseInfo != null ? valueOrFallback(riseInfo.sunset, "--:--") : "--:--");
                daily.setMoonrise("--:--");
                daily.setMoonset("--:--");
                dailyList.add(daily);
            }
        }
        response.setDaily(dailyList);
        return response;
    }

    /**
     * Tries targetTime as a key, then as any entry's time field, and otherwise returns the map's
     * first value, which may belong to a different day. A key that is present with a null value
     * returns null.
     */
    private static ForecastModel.RiseInfo findRiseInfo(Map<String, ForecastModel.RiseInfo> rise, String targetTime) {
        if (rise == null || rise.isEmpty()) return null;
        if (!TextUtils.isEmpty(targetTime) && rise.containsKey(targetTime)) {
            return rise.get(targetTime);
        }
        for (ForecastModel.RiseInfo info : rise.values()) {
            if (info == null) continue;
            if (!TextUtils.isEmpty(targetTime) && targetTime.equals(info.time)) {
                return info;
            }
        }
        return rise.values().iterator().next();
    }

    public static List<Warning> toWarnings(ForecastModel model) {
        List<Warning> warnings = new ArrayList<>();
        if (model == null || model.data == null || model.data.alarm == null) return warnings;
        for (ForecastModel.AlarmInfo alarm : model.data.alarm) {
            if (alarm == null) continue;
            Warning warning = new Warning();
            warning.setTitle(orEmpty(alarm.type_name) + orEmpty(alarm.level_name));
            // Uses detail, falling back to info. If both are empty, info itself is returned, which
            // may be null.
            warning.setText(valueOrFallback(alarm.detail, alarm.info));
            warning.setType(orEmpty(alarm.type_name));
            warning.setLevel(orEmpty(alarm.level_name));
            warning.setPubTime(orEmpty(alarm.update_time));
            warnings.add(warning);
        }
        return warnings;
    }

    public static AirNowResponse toAirResponse(ForecastModel model) {
        AirNowResponse response = new AirNowResponse();
        response.setCode("200");
        ForecastModel.Air air = (model != null && model.data != null) ? model.data.air : null;
        if (air == null) return response;
        AirNow now = new AirNow();
        // The ternary mixes String and Integer, so valueOf receives an Object: an aqi of 57 gives
        // "57", and null gives "".
        now.setAqi(String.valueOf(air.aqi == null ? "" : air.aqi));
        now.setCategory(orEmpty(air.aqi_name));
        now.setPm2p5(orEmpty(air.pm25));
        now.setPm10(orEmpty(air.pm10));
        now.setSo2(orEmpty(air.so2));
        now.setNo2(orEmpty(air.no2));
        now.setCo(orEmpty(air.co));
        now.setO3(orEmpty(air.o3));
        response.setNow(now);
        return response;
    }

    private static String orEmpty(String value) {
        return valueOrFallback(value, "");
    }

    private static String valueOrFallback(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    /**
     * Builds an ISO-like timestamp with a fixed +08:00 offset. Empty input gives the current time
     * in GMT+8. Twelve or fourteen digits (yyyyMMddHHmm[ss]) become yyyy-MM-ddTHH:mm+08:00,
     * dropping any seconds. Ten digits (yyyyMMddHH) get :00 minutes. A value containing a space
     * has every space turned into T, and +08:00 appended unless a + is already present. Anything
     * else is returned trimmed but otherwise unchanged.
     */
    private static String formatFxTime(String rawTime) {
        if (TextUtils.isEmpty(rawTime)) {
            // The offset is a quoted literal, so it matches the output only because the next line
            // sets the time zone to GMT+08:00.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm+08:00", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return format.format(new Date());
        }
        String time = rawTime.trim();
        if (time.matches("\\d{12}(\\d{2})?")) {
            return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8)
                    + "T" + time.substring(8, 10) + ":" + time.substring(10, 12) + "+08:00";
        }
        if (time.matches("\\d{10}")) {
            return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8)
                    + "T" + time.substring(8, 10) + ":00+08:00";
        }
        if (time.contains(" ")) {
            time = time.replace(" ", "T");
            if (!time.contains("+")) {
                time = time + "+08:00";
            }
        }
        return time;
    }

    /**
     * Any parse failure, including a null or non-numeric key, yields 0, so such keys sort
     * alongside a key of "0".
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the entries into a list, so the map itself is not reordered. Collections.sort is
     * stable, so keys with equal values keep the map's iteration order.
     */
    private static <T> List<Map.Entry<String, T>> sortEntriesByNumericKey(Map<String, T> map) {
        List<Map.Entry<String, T>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, T>>() {
            @Override
            public int compare(Map.Entry<String, T> left, Map.Entry<String, T> right) {
                return Integer.compare(parseIntOrZero(left.getKey()), parseIntOrZero(right.getKey()));
            }
        });
        return entries;
    }
}
