package app.weather;

import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;

/**
 * 天气数据回调
 */
public interface WeatherDataListener {

    // 实时空气质量数据
    void onAirNow(AirNowResponse data);

    // 逐日预报数据
    void onDailyWeather(WeatherDailyResponse data);

    // 气象灾害预警数据
    void onWarning(Warning data);

    // 逐日天气数据
    void onDailyIndices(WeatherDailyResponse data);

    // 逐小时天气数据
    void onHourlyWeather(WeatherHourlyResponse data);

    // 实况天气数据
    void onNowWeather(WeatherNowResponse data);
}
