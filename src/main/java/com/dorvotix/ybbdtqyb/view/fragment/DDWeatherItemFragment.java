/*
 * Shows one location's weather on a single page. fetchWeather resets the spoken text to the
 * location name and asks a new WeatherPresenter for six data sets. The answers come back through
 * the WeatherDataListener callbacks, which switch to the UI thread before filling the views; the
 * current-weather and daily callbacks also add sentences to speechText. One shared Handler runs
 * every delayed ad sequence, and each refresh, resume or matching bus event cancels all pending
 * posts before it starts a new sequence. The voice button reads speechText through TextToSpeech,
 * and the start and end of each utterance trigger the reward-ad preload and show.
 */
package com.dorvotix.ybbdtqyb.view.fragment;

import event.PageSelectedEvent;
import event.EventMessage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.weather.WeatherDataListener;

import com.hjq.toast.PJgZrc_2;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.adapter.HourlyAdapter;
import com.dorvotix.ybbdtqyb.adapter.DailyAdapter;
import com.dorvotix.ybbdtqyb.bean.air.AirNow;
import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourly;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNow;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;
import com.dorvotix.ybbdtqyb.presenters.impl.WeatherPresenter;
import com.app.utils.AppConfig;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.dorvotix.ybbdtqyb.utils.prefs.TemperatureUtils;
import com.dorvotix.ybbdtqyb.view.ui.DDWeather30Activity;
import com.sysatia.kuring.gminit.AsService;
import com.sysatia.kuring.gminit.RvAdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDWeatherItemFragment extends Fragment implements WeatherDataListener{
    /**
     * Keys for the arguments Bundle built in newInstance and read back in onViewCreated and
     * fetchWeather.
     */
    private static final String ARG_LOCATION = "LOCATION";
    private static final String ARG_LOCATION_NAME = "LOCATION_NAME";
    private static final String ARG_POSITION = "position";
    /**
     * The language value seen when the views were built or last applied; onResume compares it with
     * AppSettings.defaultLanguage to decide whether to reload.
     */
    private String lastLanguage;

    /**
     * Recomputed in onViewCreated and onResume; it picks between the English and Chinese
     * wind-level formats.
     */
    private boolean isEnglish = false;

    // 原始响应数据
    private WeatherHourlyResponse hourlyResponse;
    /**
     * Holds the last non-null daily response; it is assigned in onDailyIndices and not read in
     * this class.
     */
    private WeatherDailyResponse dailyResponse;

    /**
     * Ad containers; in loadAds feedContainerOne receives the "feed2" ad and feedContainerTwo
     * receives the "feed" ad.
     */
    private FrameLayout feedContainerTwo;

    private FrameLayout feedContainerOne;

    private String locationId;
    private int position;

    private String utcOffset = "+8.0";
    private boolean speaking = false; // 控制播放状态
    private TextToSpeech tts;
    /**
     * Shared by refresh, resume and both bus subscribers; each of them calls
     * removeCallbacksAndMessages(null), which also cancels the nested ad posts queued by loadAds.
     */
    private Handler handler = new Handler();
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView todayTemp, todayCond, topTempRange, topHumidity, topWind, topPressure;
    private RecyclerView hourlyRecyclerView;
    private HourlyAdapter hourlyAdapter;
    /**
     * Reused list: onHourlyWeather clears and refills it, then hands it to hourlyAdapter.setItems.
     */
    public List<WeatherHourly> hourlyItems = new ArrayList<>();

    // 《今日天气》
    private TextView todayTitle, maxTempText, minTempText;
    private TextView todayRain, todayHumidity, todayPressure;
    private TextView todayVisible, windDirText, windScaleText;
    private View rainLayout, todayVisibleLayout;

    // 空气质量区
    private TextView airTitle, airAqi, airQuality;
    private GridLayout airGrid;
    private TextView pm25Text, pm10Text, so2Text, no2Text, coText, o3Text;

    // 日出/日落/月升/月落
    private TextView sunriseText, sunsetText, moonriseText, moonsetText;

    // 天气预报
    private TextView forecastTitle, forecastMore;
    private RecyclerView dailyRecyclerView;
    private DailyAdapter dailyAdapter;
    private String currentTemp;
    /**
     * Spoken by the voice button. It starts as the location name and grows as showNowWeather and
     * showDailyWeather append to it, so the sentence order follows the order in which those
     * callbacks arrive.
     */
    private String speechText;

    /**
     * Returns early when the fragment has no activity. It resets speechText before any reply can
     * append to it, and it builds a new presenter on each call, so every refresh issues all six
     * requests again.
     */
    private void fetchWeather(String location) {
        if (getActivity() == null) return;
        // Assumes arguments are present; newInstance always sets them.
        speechText = getArguments().getString(ARG_LOCATION_NAME);
        WeatherPresenter presenter = new WeatherPresenter(getActivity(), this);
        presenter.loadNow(location);
        presenter.loadHourly(location);
        presenter.loadDailyWeather(location);
        presenter.loadIndex(location);
        presenter.loadWarning(location);
        presenter.loadDailyIndices(location);
    }

    /**
     * On a missing response or a missing now section, only the refresh spinner is stopped and the
     * views keep their old values; otherwise the view update is sent to the UI thread.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onNowWeather(WeatherNowResponse bean) {
        if (getActivity() == null) return;
        if (bean == null || bean.getNow() == null) {
            getActivity().runOnUiThread(() -> {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            });
            return;
        }
        WeatherNow now = bean.getNow();
        getActivity().runOnUiThread(() -> showNowWeather(now));
    }

    /**
     * Left empty: the daily list and today's sun and moon times are handled in onDailyIndices.
     */
    @Override
    public void onDailyWeather(WeatherDailyResponse bean) {

    }

    /**
     * Called from onResume when the language or the unit has changed. It fetches the data again so
     * the server text comes back in the new language, refreshes the forecast rows, and resets the
     * four headings that come from string resources.
     */
    private void applyLanguage() {
        fetchWeather(locationId);           // 数据重新请求
        if (dailyAdapter != null) {
            dailyAdapter.notifyDataSetChanged(); // 预报列表刷新
        }
        todayTitle.setText(R.string.today_title);
        forecastTitle.setText(R.string.forecast);
        todayPressure.setText(R.string.pressure);
        airTitle.setText(R.string.air_quality);
    }

    /**
     * Opens the 30-day screen for the same location; the id is passed under the "location" extra.
     */
    private void openWeather30(View v) {
        Intent intent = new Intent(getActivity(), DDWeather30Activity.class);
        intent.putExtra("location", locationId);
        startActivity(intent);
    }

    /**
     * Runs on the UI thread. It fills both the top summary and the today card from one WeatherNow,
     * stops the refresh spinner, and appends the current temperature to speechText.
     */
    @SuppressLint("SetTextI18n")
    private void showNowWeather(WeatherNow now) {
        currentTemp = now.getTemp();
        String text = now.getText();
        String windScale = now.getWindScale();
        String humidity = now.getHumidity();
        String vis = now.getVis();
        String precip = now.getPrecip();
        String pressure = now.getPressure();
        String windDir = now.getWindDir();
        if (todayTemp != null) todayTemp.setText(currentTemp + "°");
        if (todayCond != null) todayCond.setText(text);
        if (topHumidity != null) topHumidity.setText("湿度 " + humidity + "%");
        if (topPressure != null) topPressure.setText("气压 " + pressure + "HPA");
        if (topWind != null) topWind.setText(windDir + " " + windScale + (isEnglish ? "" : "级"));
        // 华氏度
        if (AppSettings.unit.equals("hua")) {
            // With the "hua" unit the main temperature is overwritten with the converted value;
            // the other fields keep the raw numbers.
            if (todayTemp != null) todayTemp.setText(TemperatureUtils.convert(currentTemp) + "°");
        }
        // Rain and visibility rows are hidden when their value is a placeholder; for example, a
        // precip of "0.0" shows "0.0mm", while "--" hides rainLayout.
        setRowValue(rainLayout, todayRain, precip, "mm");
        if (todayPressure != null) todayPressure.setText(pressure + "HPA");
        if (todayHumidity != null) todayHumidity.setText(humidity + "%");
        setRowValue(todayVisibleLayout, todayVisible, vis, "KM");
        if (windDirText != null) windDirText.setText(windDir);
        // For example, a windScale of "3" shows "Level 3" in English and "3级" otherwise.
        if (windScaleText != null) windScaleText.setText(isEnglish ? "Level " + windScale : windScale + "级");
        swipeRefreshLayout.setRefreshing(false);
        // Appends to the spoken text, which is reset to the location name on each fetch.
        speechText = speechText + "现在气温" + currentTemp + "度";
    }

    /**
     * Sets the row and its text view to the same visibility, and writes the value with its unit
     * only when isValidValue accepts it, so a hidden view keeps its previous text.
     */
    private void setRowValue(View row, TextView tv, String value, String unit) {
        boolean isValid = isValidValue(value);
        if (row != null) row.setVisibility(isValid ? View.VISIBLE : View.GONE);
        if (tv != null) {
            tv.setVisibility(isValid ? View.VISIBLE : View.GONE);
            if (isValid) {
                tv.setText(value + unit);
            }
        }
    }

    /**
     * Rejects null, empty and whitespace-only text, the placeholders "--" and "--:--", and the
     * literal "null" in any letter case; every other string counts as a value.
     */
    private boolean isValidValue(String value) {
        if (TextUtils.isEmpty(value)) return false;
        String trimmed = value.trim();
        if (TextUtils.isEmpty(trimmed)) return false;
        if ("--".equals(trimmed)) return false;
        if ("--:--".equals(trimmed)) return false;
        if ("null".equalsIgnoreCase(trimmed)) return false;
        return true;
    }

    /**
     * Called on the UI thread after onHourlyWeather has rebuilt hourlyItems.
     */
    private void updateHourly() {
        if (hourlyAdapter != null) {
            hourlyAdapter.setItems(hourlyItems);
        }
    }

    /**
     * Forwards the response to the UI thread as is, including null, so showAirQuality decides
     * whether to hide the air-quality section.
     */
    @Override
    public void onAirNow(final AirNowResponse bean) {
        if (getActivity() != null) getActivity().runOnUiThread(() -> showAirQuality(bean));
    }

    /**
     * With no data the title and the grid are hidden; otherwise both are made visible again before
     * every pollutant value is written.
     */
    @SuppressLint("SetTextI18n")
    private void showAirQuality(AirNowResponse airNow) {
        if (airNow == null || airNow.getNow() == null) {
            if (airTitle != null) airTitle.setVisibility(View.GONE);
            if (airGrid != null) airGrid.setVisibility(View.GONE);
            return;
        }
        if (airTitle != null) airTitle.setVisibility(View.VISIBLE);
        if (airGrid != null) airGrid.setVisibility(View.VISIBLE);
        AirNow a = airNow.getNow();
        if (airAqi != null) airAqi.setText(a.getAqi());
        if (airQuality != null) airQuality.setText(" " + a.getCategory());
        if (pm25Text != null) pm25Text.setText(a.getPm2p5());
        if (pm10Text != null) pm10Text.setText(a.getPm10());
        if (so2Text != null) so2Text.setText(a.getSo2());
        if (no2Text != null) no2Text.setText(a.getNo2());
        if (coText != null) coText.setText(a.getCo());
        if (o3Text != null) o3Text.setText(a.getO3());
    }

    /**
     * Works on the background side: it rebuilds hourlyItems and adds a day or night suffix to each
     * icon, and only the adapter update goes to the UI thread.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onHourlyWeather(WeatherHourlyResponse bean) {
        if (bean == null || bean.getHourly() == null || getActivity() == null) return;
        hourlyResponse = bean;
        List<WeatherHourly> hourly = bean.getHourly();
        hourlyItems.clear();
        for (WeatherHourly item : hourly) {
            // 把天气图标添加 d n
            String icon = item.getIcon();
            String fxTime = item.getFxTime();
            // The hour is read from characters 11–12 of fxTime, so a time string of 13 characters
            // or fewer keeps its icon with no suffix.
            if (fxTime.length() > 13) {
                try {
                    int hour = Integer.parseInt(fxTime.substring(11, 13));
                    // Hours 6 to 19 inclusive count as day: a parsed hour of 7 turns icon "x" into
                    // "xd", and 21 turns it into "xn".
                    if (hour >= 6 && hour <= 19) {
                        item.setIcon(icon + "d");
                    } else {
                        item.setIcon(icon + "n");
                    }
                } catch (Exception e) {
                    // A non-numeric hour falls back to the day icon.
                    item.setIcon(icon + "d");
                }
            }
            hourlyItems.add(item);
        }
        getActivity().runOnUiThread(() -> updateHourly());
    }

    /**
     * Supplies both the top temperature range and the forecast list. The values are read here and
     * only the view work is sent to the UI thread.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDailyIndices(WeatherDailyResponse bean) {
        if (bean == null || bean.getDaily() == null || getActivity() == null) return;
        dailyResponse = bean;
        List<WeatherDaily> daily = bean.getDaily();
        // Element 0 is taken as today, so the list must not be empty.
        WeatherDaily today = daily.get(0);
        String sunrise = today.getSunrise();
        String sunset = today.getSunset();
        String moonrise = today.getMoonrise();
        String moonset = today.getMoonset();
        String max = today.getTempMax();
        String min = today.getTempMin();
        getActivity().runOnUiThread(() -> {
            showDailyWeather(min, max, sunrise, sunset, moonrise, moonset, daily);
        });
    }

    /**
     * Warnings are received but not shown.
     */
    @Override
    public void onWarning(final Warning alarmBase) {

    }

    /**
     * Runs on the UI thread. It appends the maximum and then the minimum to speechText, so with
     * max 30 and min 22 the text gains "最高气温30度最低气温22度".
     */
    private void showDailyWeather(String min, String max, String sunrise, String sunset, String moonrise, String moonset, List<WeatherDaily> dailyList) {
        // 顶部最高最低
        if (topTempRange != null) topTempRange.setText(min + "° / " + max + "°");
        if (maxTempText != null) maxTempText.setText(max + "°");
        if (minTempText != null) minTempText.setText(min + "°");

        speechText = speechText + "最高气温" + max + "度";
        speechText = speechText + "最低气温" + min + "度";
        // 日出日落
        if (sunriseText != null) sunriseText.setText("日出 " + sunrise);
        if (sunsetText != null) sunsetText.setText("日落 " + sunset);
        if (moonriseText != null) moonriseText.setText("月出 " + moonrise);
        if (moonsetText != null) moonsetText.setText("月落 " + moonset);

        // 预报列表
        if (dailyAdapter == null) {
            // The first call creates the adapter and its horizontal layout manager; later calls
            // pass the new list to update on the existing adapter.
            dailyAdapter = new DailyAdapter(getActivity(), dailyList);
            dailyRecyclerView.setAdapter(dailyAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dailyRecyclerView.setLayoutManager(layoutManager);
        } else {
            dailyAdapter.update(getActivity(), dailyList);
        }
    }

    /**
     * Method reference target posted from onViewCreated.
     */
    private void reloadWeather() {
        fetchWeather(locationId);
    }

    /**
     * Binds every view field, wires the refresh, forecast-more and voice listeners, and creates a
     * new TextToSpeech. It runs on each onViewCreated, because onDestroyView shuts the previous
     * engine down.
     */
    private void initViews(View v) {
        // Setting this here makes lastLanguage non-null before onResume dereferences it.
        lastLanguage = AppSettings.defaultLanguage;
        swipeRefreshLayout = v.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchWeather(locationId); // 刷新天气
                // A pull-to-refresh cancels any pending ad sequence and restarts it 500 ms later.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() &&getActivity() != null) {
                            Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                            loadAds();
                        }
                    }
                }, 500);
            }
        });

        feedContainerOne = v.findViewById(R.id.feed_container_one);
        feedContainerTwo = v.findViewById(R.id.feed_container_one_1);

        todayTemp = v.findViewById(R.id.tv_today_tmp);
        todayCond = v.findViewById(R.id.tv_today_cond);
        if (todayCond == null) todayCond = v.findViewById(R.id.tv_today_cond);
        topTempRange = v.findViewById(R.id.tv_top_temp_range);
        topHumidity = v.findViewById(R.id.tv_top_hum);
        topWind = v.findViewById(R.id.tv_top_wind);
        topPressure = v.findViewById(R.id.tv_top_pressure);
        hourlyRecyclerView = v.findViewById(R.id.rv_hourly_forecast);
        // The hourly list starts with an empty adapter; data arrives later through updateHourly.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        hourlyRecyclerView.setLayoutManager(layoutManager);
        hourlyAdapter = new HourlyAdapter(getContext(), new ArrayList<>());
        hourlyRecyclerView.setAdapter(hourlyAdapter);
        // 《今日天气》
        todayTitle = v.findViewById(R.id.tv_today_title);
        maxTempText = v.findViewById(R.id.tv_max_tmp);
        minTempText = v.findViewById(R.id.tv_min_tmp);
        rainLayout = v.findViewById(R.id.layout_today_rain);
        todayRain = v.findViewById(R.id.tv_today_rain);
        todayHumidity = v.findViewById(R.id.tv_today_hum);
        todayPressure = v.findViewById(R.id.tv_today_pressure);
        todayVisibleLayout = v.findViewById(R.id.layout_today_visible);
        todayVisible = v.findViewById(R.id.tv_today_visible);
        windDirText = v.findViewById(R.id.tv_wind_dir);
        windScaleText = v.findViewById(R.id.tv_wind_sc);

        // 空气质量区
        airTitle = v.findViewById(R.id.air_title);
        airAqi = v.findViewById(R.id.tv_air_aqi);
        airQuality = v.findViewById(R.id.tv_air_qlty);
        airGrid = v.findViewById(R.id.grid_air);
        pm25Text = v.findViewById(R.id.tv_pm25_value);
        pm10Text = v.findViewById(R.id.tv_pm10_value);
        so2Text = v.findViewById(R.id.tv_so2_value);
        no2Text = v.findViewById(R.id.tv_no2_value);
        coText = v.findViewById(R.id.tv_co_value);
        o3Text = v.findViewById(R.id.tv_o3_value);

        // 日出日落
        sunriseText = v.findViewById(R.id.tv_sunrise_time);
        sunsetText = v.findViewById(R.id.tv_sunset_time);
        moonriseText = v.findViewById(R.id.tv_moonrise_time);
        moonsetText = v.findViewById(R.id.tv_moonset_time);

        // 天气预报
        forecastTitle = v.findViewById(R.id.tv_forecast_title);
        dailyRecyclerView = v.findViewById(R.id.rv_forecast);
        forecastMore = v.findViewById(R.id.tv_forecast_more);

        if (forecastMore != null) {
            forecastMore.setOnClickListener(this::openWeather30);
        }
        // 语音
        TextView ivVoiceTab = v.findViewById(R.id.iv_voice_tab);
        // A tap while an utterance is playing does not restart it; the busy message is passed to
        // PJgZrc_2.kW4IJ2bJum.
        ivVoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!speaking){
                    speak(speechText); // 说话
                } else {
                    PJgZrc_2.kW4IJ2bJum("正在播放中，请稍后！");
                }
                Log.i("ttsData", speechText);
            }
        });
        // Setup is asynchronous. The language and the progress listener are applied only when
        // onInit reports SUCCESS; after a failure speaking is never set true.
        tts = new TextToSpeech(requireActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);  // 切换语言
                    tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    // These callbacks arrive off the main thread, so the ad calls are posted to
                    // the main looper and skipped when the fragment is no longer added.
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            DDWeatherItemFragment.this.speaking = true; // 开始播放，更新状态
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Speech start only preloads the reward ad through initAdSdk.
                                if (isAdded()) initAdSdk();
                            });
                        }
                        @Override
                        public void onDone(String utteranceId) {
                            speaking = false; // 播放完成，更新状态
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Speech end tries to show the reward ad through playVoiceWithAd.
                                if (isAdded()) playVoiceWithAd();
                            });
                        }
                        @Override
                        public void onError(String utteranceId) {
                            speaking = false; // 播放错误，更新状态
                        }
                    });
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH drops anything still queued. The utterance id is what lets the progress listener
     * receive onStart and onDone for this request.
     */
    private void speak(String text) {
        tts.setPitch(1.5f); // 音调
        tts.setSpeechRate(0.6f); // 语速
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "1234");
    }

    /**
     * Starts two ad slots on a fixed timeline from the moment of the call: feed2 is set up at 0 ms
     * and shown at 1500 ms; feed is set up at 800 ms and shown at 800 + 1500 = 2300 ms. Each step
     * checks isAdded, and a later handler reset cancels any step not yet run.
     */
    private void loadAds() {
        if (!isAdded() || getActivity() == null) return;

        if (!isAdded() || getActivity() == null) return;
        final AsService adService = new AsService();
        // One AsService instance serves both slots, so the later showAd calls refer back to it by
        // slot name.
        adService.initAd("feed2", getActivity(), AppConfig.pageTitle, feedContainerOne, null, null, "首页天气信息流1");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                    adService.showAd("feed2", "首页天气信息流1");
                }
            }
        }, 1500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                    adService.initAd("feed", getActivity(), AppConfig.mediaUrl, feedContainerTwo, null, null, "首页天气信息流2");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                                adService.showAd("feed", "首页天气信息流2");
                            }
                        }
                    }, 1500);
                }
            }
        }, 800);


    }

    /**
     * Use this factory rather than the constructor: the location id, display name and page
     * position must be in the arguments for onViewCreated to set up the page.
     */
    public static DDWeatherItemFragment newInstance(String location, String location_name, int position) {
        DDWeatherItemFragment fragment = new DDWeatherItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_LOCATION_NAME, location_name);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment, not its view, so events can arrive while no view
        // exists; the handlers therefore check isAdded before loading ads. The isRegistered guard
        // avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so initViews
        // binds the same view objects each time.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_weather_item, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Releases the speech engine together with the view and clears speaking, so a later view
     * starts with a new engine that is not marked busy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        speaking = false;
    }

    /**
     * Only events of type "0" act; they restart the ad sequence after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage tabTypeEvent) {
        if (tabTypeEvent.getType().equals("0")) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && getActivity() != null) {
                        Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                        loadAds();
                    }
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateEvent(PageSelectedEvent tabWeatherEvent) {
        // Every page gets the event, but only the page whose position matches restarts its ad
        // sequence.
        if (this.position == tabWeatherEvent.getPosition()) {
            Log.i("TabWeatherEvent", tabWeatherEvent.getPosition() + "");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && getActivity() != null) {
                        Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                        loadAds();
                    }
                }
            }, 500);
        }
    }

    /**
     * Also receives each EventMessage posted on the bus, but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageVideoEvent(EventMessage eventMessage) {

    }

    /**
     * Checks for a language or unit change first, then schedules the ad sequence 200 ms after
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isEnglish = AppSettings.language.equals("en") || (AppSettings.language.equals("sys") && AppSettings.defaultLanguage.equals("en"));
        // A reload happens when defaultLanguage differs from lastLanguage, ignoring letter case,
        // or when unitChanged is set; the flag is cleared here once it has been handled.
        if(!lastLanguage.equalsIgnoreCase(AppSettings.defaultLanguage) || AppSettings.unitChanged) {
            applyLanguage();  // ← 强制重载
            lastLanguage = AppSettings.defaultLanguage;
            AppSettings.unitChanged = false;
        }

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    Log.i("TabWeatherEvent", "滑动匹配成功，展示广告: " + position);
                    loadAds();
                }
            }
        }, 200);
    }

    /**
     * 继续展示激励广告
     */
    public void playVoiceWithAd() {
        // Nothing happens unless AppConfig reports isDrawAdLoaded.
        if (!AppConfig.INSTANCE.isDrawAdLoaded()) {
            return;
        }
        RvAdUtils rvAdUtils = RvAdUtils.INSTANCE;
        // The listener shows the reward ad when a later load succeeds. If an ad is already ready
        // it is shown at once, and otherwise preloading starts, so one of the two paths produces
        // the show.
        rvAdUtils.init(new RvAdUtils.GirdMenuStateListener() {
            @Override
            public void onLoadSuccess() {
                rvAdUtils.showRewardAd(requireActivity(),1,"天气语音激励视频");
            }

            @Override
            public void onEarnRewards() {
            }

            @Override
            public void onLoadError() {
            }

            @Override
            public void onShowError(int code) {
            }

            @Override
            public void showVideoClosed(int code) {
            }
        }, requireActivity());

        if (rvAdUtils.isReady()) {
            rvAdUtils.showRewardAd(requireActivity(),1,"天气语音激励视频");
        } else {
            rvAdUtils.initPreloading("");
        }
    }

    /**
     * 加载激励视频广告
     */
    public void initAdSdk() {
        if (!AppConfig.INSTANCE.isDrawAdLoaded()){
            return;
        }
        // Same gating and init as playVoiceWithAd, but the listener never shows anything; it only
        // starts preloading when no ad is ready.
        RvAdUtils rvAdUtils = RvAdUtils.INSTANCE;
        rvAdUtils.init(new RvAdUtils.GirdMenuStateListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onEarnRewards() {
            }

            @Override
            public void onLoadError() {
            }

            @Override
            public void onShowError(int code) {
            }

            @Override
            public void showVideoClosed(int code) {
            }
        }, requireActivity());

        if (!rvAdUtils.isReady()) {
            rvAdUtils.initPreloading("");
        }
    }

    /**
     * Returns without setup when arguments or the activity are missing. Otherwise it reads the id
     * and position, binds the views, resets speechText to the location name, and posts the first
     * fetch 500 ms later on the view itself.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null || getActivity() == null) return;
        isEnglish = AppSettings.language.equals("en") || (AppSettings.language.equals("sys") && AppSettings.defaultLanguage.equals("en"));
        locationId = getArguments().getString(ARG_LOCATION);
        this.position = getArguments().getInt(ARG_POSITION);
        initViews(view);
        this.speechText = getArguments().getString(ARG_LOCATION_NAME);
        view.postDelayed(this::reloadWeather, 500);
    }
}
