// Stand-in for the weather service wis.qq.com (GET /weather/common?source=pc&weather_type=a|b|...&province=
// &city=&county=, read by com.weather.network.ForecastFetcher). It answers each requested weather_type for the
// place named by province, city and county (county empty for the city itself) from servers/weather.json beside
// it: per place its days (yesterday first: day code, night code, max, min), air, wind, humidity, pressure and
// alarms; the current hour, the 48 hourly values, the dates, sunrise and sunset, indices, driving limit and
// tips are computed from those at the time of the request (China time). A place the data lacks gets a reply
// with status and message but no data, which the client reports as an error.
// Start: see README, "Stand-ins (stubs/)"; the fetcher is pointed at it with -Dweather.forecastUrl=<url>.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WeatherServer extends StandInServer {

    public static final String PATH = "/weather/common";
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private static final Set<String> RAIN = new HashSet<>(Arrays.asList("03", "04", "07", "08", "09"));
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter COMPACT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyyMMddHH'0000'");

    private final JsonObject data;

    public WeatherServer(int port) {
        super(port);
        data = JsonParser.parseReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("weather.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected Reply answer(String path, Map<String, String> query, Map<String, String> headers) {
        if (!PATH.equals(path)) return new Reply(404, "text/html", "<h1>404 Not Found</h1>");
        String province = query.getOrDefault("province", "");
        String city = query.getOrDefault("city", "");
        String county = query.getOrDefault("county", "");
        JsonObject place = data.getAsJsonObject("places").getAsJsonObject(province + "|" + city + "|" + county);
        if (province.isEmpty() || place == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("message", "city not found: " + province + " " + city + " " + county);
            unknown.addProperty("status", 404);
            return new Reply(200, "application/json", unknown.toString());
        }
        LocalDateTime now = LocalDateTime.now(CHINA);
        JsonObject body = new JsonObject();
        // The list is split on the raw '|'. A type that section() does not know gives null and is
        // left out, so the reply holds only the known sections.
        for (String type : query.getOrDefault("weather_type", "").split("\\|")) {
            JsonElement section = section(type, place, now, province, city, county);
            if (section != null) body.add(type, section);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", body);
        reply.addProperty("message", "OK");
        reply.addProperty("status", 200);
        return new Reply(200, "application/json", reply.toString());
    }

    private JsonElement section(String type, JsonObject place, LocalDateTime now, String province, String city, String county) {
        switch (type) {
            case "observe": return observe(place, now);
            case "forecast_1h": return hourly(place, now);
            case "forecast_24h": return daily(place, now.toLocalDate());
            case "air": return air(place, now);
            case "alarm": return alarms(place, now.toLocalDate(), province, city, county);
            case "rise": return rise(place, now.toLocalDate());
            case "index": return index(place, now.toLocalDate());
            case "limit": return limit(place, now.toLocalDate());
            case "tips": return tips(place, now);
            default: return null;
        }
    }

    /** The data row of a date: row 0 is yesterday; dates past the last row repeat it. */
    private static JsonArray day(JsonObject place, LocalDate today, LocalDate date) {
        JsonArray days = place.getAsJsonArray("days");
        // The row is the number of days from today plus one, clamped to the table. With 8 rows,
        // yesterday gives 0, today gives 1, and any date 7 or more days ahead gives 7.
        int row = (int) Math.max(0, Math.min(days.size() - 1, date.toEpochDay() - today.toEpochDay() + 1));
        return days.get(row).getAsJsonArray();
    }

    private static boolean daytime(int hour) {
        return hour >= 6 && hour <= 19;
    }

    /** The temperature at an hour: lowest at 5:00, highest at 14:00. */
    private static int degreeAt(JsonArray day, int hour) {
        int max = day.get(2).getAsInt(), min = day.get(3).getAsInt();
        // The temperature rises linearly from min at 5:00 to max at 14:00, then falls back over
        // the next 15 hours. With max 30 and min 15, 14:00 gives 30, 20:00 gives
        // round(15+15*9/15)=24, and 2:00 gives 15+15*3/15=18.
        double fraction = hour >= 5 && hour <= 14 ? (hour - 5) / 9.0 : (hour > 14 ? 24 + 5 - hour : 5 - hour) / 15.0;
        return (int) Math.round(min + (max - min) * fraction);
    }

    private String code(JsonArray day, int hour) {
        return day.get(daytime(hour) ? 0 : 1).getAsString();
    }

    private String name(String code) {
        return data.getAsJsonObject("names").get(code).getAsString();
    }

    private JsonObject observe(JsonObject place, LocalDateTime now) {
        JsonArray today = day(place, now.toLocalDate(), now.toLocalDate());
        String code = code(today, now.getHour());
        JsonObject o = new JsonObject();
        o.addProperty("degree", String.valueOf(degreeAt(today, now.getHour())));
        o.addProperty("humidity", place.get("humidity").getAsString());
        o.addProperty("precipitation", RAIN.contains(code) ? "1.2" : "0.0");
        o.addProperty("pressure", place.get("pressure").getAsString());
        o.addProperty("update_time", now.format(MINUTE));
        o.addProperty("visibility", place.get("visibility").getAsString());
        o.addProperty("weather", name(code));
        o.addProperty("weather_code", code);
        o.addProperty("weather_short", name(code));
        o.addProperty("wind_direction_name", place.getAsJsonArray("wind").get(0).getAsString());
        o.addProperty("wind_power", place.getAsJsonArray("wind").get(1).getAsString());
        return o;
    }

    private JsonObject hourly(JsonObject place, LocalDateTime now) {
        JsonObject hours = new JsonObject();
        LocalDateTime start = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 48; i++) {
            LocalDateTime t = start.plusHours(i);
            JsonArray day = day(place, now.toLocalDate(), t.toLocalDate());
            String code = code(day, t.getHour());
            JsonObject h = new JsonObject();
            h.addProperty("degree", String.valueOf(degreeAt(day, t.getHour())));
            h.addProperty("update_time", t.format(HOUR));
            h.addProperty("weather", name(code));
            h.addProperty("weather_code", code);
            h.addProperty("weather_short", name(code));
            h.addProperty("wind_direction", place.getAsJsonArray("wind").get(0).getAsString());
            h.addProperty("wind_power", place.getAsJsonArray("wind").get(1).getAsString());
            hours.add(String.valueOf(i), h);
        }
        return hours;
    }

    private JsonObject daily(JsonObject place, LocalDate today) {
        JsonObject days = new JsonObject();
        int count = place.getAsJsonArray("days").size();
        for (int i = 0; i < count; i++) {
            // Entry 0 is yesterday, and the loop runs over the table's row count, so each row
            // appears once with its own date.
            LocalDate date = today.plusDays(i - 1);
            JsonArray row = day(place, today, date);
            JsonObject d = new JsonObject();
            d.addProperty("day_weather", name(row.get(0).getAsString()));
            d.addProperty("day_weather_code", row.get(0).getAsString());
            d.addProperty("day_wind_direction", place.getAsJsonArray("wind").get(0).getAsString());
            d.addProperty("day_wind_power", place.getAsJsonArray("wind").get(1).getAsString());
            d.addProperty("max_degree", row.get(2).getAsString());
            d.addProperty("min_degree", row.get(3).getAsString());
            d.addProperty("night_weather", name(row.get(1).getAsString()));
            d.addProperty("night_weather_code", row.get(1).getAsString());
            d.addProperty("time", date.format(DAY));
            days.add(String.valueOf(i), d);
        }
        return days;
    }

    private static JsonObject air(JsonObject place, LocalDateTime now) {
        JsonObject source = place.getAsJsonObject("air");
        int aqi = source.get("aqi").getAsInt();
        String[] names = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
        int level = aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
        JsonObject a = new JsonObject();
        a.addProperty("aqi", aqi);
        a.addProperty("aqi_level", level);
        a.addProperty("aqi_name", names[level - 1]);
        for (String key : new String[]{"co", "no2", "o3", "pm10", "pm2.5", "so2"}) {
            a.addProperty(key, source.get(key).getAsString());
        }
        a.addProperty("update_time", now.format(HOUR));
        return a;
    }

    private static JsonArray alarms(JsonObject place, LocalDate today, String province, String city, String county) {
        JsonArray list = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("alarms")) {
            JsonObject alarm = e.getAsJsonObject().deepCopy();
            alarm.addProperty("province", province);
            alarm.addProperty("city", city);
            alarm.addProperty("county", county);
            alarm.addProperty("info", alarm.get("type_name").getAsString() + alarm.get("level_name").getAsString() + "预警");
            alarm.addProperty("update_time", today.format(DAY) + " 08:00:00");
            list.add(alarm);
        }
        return list;
    }

    /** Sunrise and sunset in China time from latitude, longitude and the day of the year. */
    private static JsonObject rise(JsonObject place, LocalDate today) {
        double lat = Math.toRadians(place.get("lat").getAsDouble());
        double lon = place.get("lon").getAsDouble();
        JsonObject rise = new JsonObject();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            // This is a simple declination and hour-angle formula, with noon shifted by longitude
            // from the 120° meridian. It leaves out refraction and the equation of time, so the
            // times are approximations.
            double declination = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0));
            double halfDay = Math.toDegrees(Math.acos(-Math.tan(lat) * Math.tan(declination))) / 15.0;
            double noon = 12 + (120 - lon) / 15.0;
            JsonObject r = new JsonObject();
            r.addProperty("sunrise", clock(noon - halfDay));
            r.addProperty("sunset", clock(noon + halfDay));
            r.addProperty("time", date.format(COMPACT_DAY));
            rise.add(String.valueOf(i), r);
        }
        return rise;
    }

    private static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private JsonObject index(JsonObject place, LocalDate today) {
        JsonArray row = day(place, today, today);
        int max = row.get(2).getAsInt();
        boolean rain = RAIN.contains(row.get(0).getAsString()) || RAIN.contains(row.get(1).getAsString());
        JsonObject index = new JsonObject();
        index.add("clothes", indexItem("穿衣", max >= 25 ? "炎热" : max >= 15 ? "舒适" : max >= 5 ? "较冷" : "寒冷",
                max >= 25 ? "建议着短衫、短裙等清凉夏季服装。" : max >= 15 ? "建议着长袖衬衫、薄外套等服装。" : "建议着厚外套加毛衣等服装。"));
        index.add("umbrella", indexItem("雨伞", rain ? "带伞" : "不带伞", rain ? "有降水，出门请带雨伞。" : "不会降水，出门无须带雨伞。"));
        index.add("ultraviolet", indexItem("紫外线强度", "00".equals(row.get(0).getAsString()) ? "强" : "弱",
                "00".equals(row.get(0).getAsString()) ? "紫外线较强，外出请涂擦防晒品。" : "紫外线弱，外出可不必防护。"));
        index.addProperty("time", today.format(COMPACT_DAY));
        return index;
    }

    private static JsonObject indexItem(String name, String info, String detail) {
        JsonObject item = new JsonObject();
        item.addProperty("detail", detail);
        item.addProperty("info", info);
        item.addProperty("name", name);
        return item;
    }

    /** Tail-number driving limits for places that have them: Monday 1 and 6 ... Friday 5 and 0, none at weekends. */
    private static JsonObject limit(JsonObject place, LocalDate today) {
        JsonObject limit = new JsonObject();
        if (!place.has("limit")) return limit;
        int weekday = today.getDayOfWeek().getValue();
        limit.addProperty("tail_number", weekday > 5 ? "不限行" : weekday + "和" + (weekday + 5) % 10);
        limit.addProperty("time", today.format(DAY));
        return limit;
    }

    private JsonObject tips(JsonObject place, LocalDateTime now) {
        JsonArray today = day(place, now.toLocalDate(), now.toLocalDate());
        String code = code(today, now.getHour());
        List<String> lines = Arrays.asList(
                RAIN.contains(code) ? "有" + name(code) + "，出门记得带伞~" : "今天" + name(code) + "，" + (today.get(2).getAsInt() - today.get(3).getAsInt()) + "度的温差~",
                degreeAt(today, now.getHour()) < 10 ? "天有点冷，注意保暖~" : "温度适宜，适合出行~");
        JsonObject observe = new JsonObject();
        for (int i = 0; i < lines.size(); i++) observe.addProperty(String.valueOf(i), lines.get(i));
        JsonObject tips = new JsonObject();
        tips.add("observe", observe);
        return tips;
    }

    public static void main(String[] args) throws Exception {
        runUntilKilled(new WeatherServer(portArg(args)), "weather.forecastUrl", PATH);
    }
}
