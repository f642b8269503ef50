package app.weather;

/**
 * 网络请求失败回调
 */
public interface WeatherErrorListener {
    // 实时空气质量数据请求失败
    void onAirError(String error);

    // 逐日预报数据请求失败
    void onDailyForecastError(String error);

    // 气象灾害预警数据请求失败
    void onWarningError(String error);

    // 逐日天气数据请求失败
    void onDailyIndicesError(String error);

    // 逐小时天气数据请求失败
    void onHourlyError(String error);

    // 指数天气数据请求失败
    void onIndexError(String error);

    // 实况天气数据请求失败
    void onNowError(String error);
}
