/*
 * Shows a daily forecast list for the location passed in the intent. initView reads the "location"
 * extra and asks a WeatherPresenter for daily weather, with this activity registered as its
 * WeatherDataListener. Of the listener callbacks only onDailyWeather does anything: it fills the
 * RecyclerView, creating the adapter on the first result and updating it afterwards. The screen
 * also shows an interstitial ad and, half a second later, a feed ad.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.adapter.DailyForecastAdapter;
import com.dorvotix.ybbdtqyb.base.BaseActivity;
import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;
import com.dorvotix.ybbdtqyb.presenters.impl.WeatherPresenter;
import com.app.utils.AppConfig;
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils;

import java.util.List;

import app.weather.WeatherDataListener;

public class DDWeather30Activity extends BaseActivity implements WeatherDataListener {

    private DailyForecastAdapter adapter;
    private String location ;
    private RecyclerView forecastList;
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_30;
    }

    @Override
    public void initView() {
        forecastList = findViewById(R.id.rv_forecast);
        // The request is made only when the intent carries a "location" extra. Without it,
        // location stays null and the list stays empty.
        if(getIntent()!=null&&getIntent().hasExtra("location")){
            location = getIntent().getStringExtra("location");
            requestWeather(location);
        }
        ImageView imageView = findViewById(R.id.iv_setting_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDWeather30Activity.this.finish();
            }
        });

        FrameLayout feedContainer =findViewById(R.id.feed_container_three);
        LZYInitJLAdsUtils.INSTANCE.showAsServiceTurn(this,"30日天气页面插屏");
        // 插屏显示后延迟显示feed
        new Handler().postDelayed(() -> {
            showFeedAd(feedContainer);
        }, 500);

    }

    private void showFeedAd(FrameLayout feedContainer) {
        // The feed ad is shown only if the container exists and AppConfig reports the ad as
        // loaded.
        if (feedContainer != null &&  AppConfig.INSTANCE.isDrawAdLoaded()) {
            LZYInitJLAdsUtils.INSTANCE.showFeedAsServiceTurn(this, feedContainer,"30日天气页面信息流");
        }
    }

    private void requestWeather(String location) {
       // A new presenter is built for each request. This activity serves as both its context and
       // the listener that receives onDailyWeather.
       new WeatherPresenter(this, this).loadDailyWeather(location);
    }

    @Override
    public void onNowWeather(WeatherNowResponse bean) {

    }

    @Override
    public void onHourlyWeather(WeatherHourlyResponse bean) {

    }
    @Override
    public void onWarning(Warning bean) {

    }

    @Override
    public void onAirNow(AirNowResponse bean) {//空气状况

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDailyWeather(WeatherDailyResponse bean) {
        // Null or empty results are dropped, so the list keeps whatever it showed before.
        if (bean == null || bean.getDaily() == null || bean.getDaily().isEmpty()) return;
        List<WeatherDaily> daily = bean.getDaily();
        // Hands the update to the UI thread, where the RecyclerView must be changed. If the
        // callback already runs on that thread, runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update if the screen is closing or already destroyed by the time the
                // block runs.
                if (forecastList == null || isFinishing() || isDestroyed()) return;

                // The first result builds the adapter and a vertical layout manager. Later results
                // go through updateList, so the same adapter is reused.
                if (adapter == null) {
                    adapter = new DailyForecastAdapter(DDWeather30Activity.this, daily);
                    LinearLayoutManager manager = new LinearLayoutManager(DDWeather30Activity.this);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    forecastList.setLayoutManager(manager);
                    forecastList.setAdapter(adapter);
                } else {
                    adapter.updateList(DDWeather30Activity.this,daily);
                }
            }
        });
    }

    @Override
    public void onDailyIndices(WeatherDailyResponse bean) {
    }
}
