package com.weather.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import servers.CityListServer;
import servers.WeatherServer;

/** Starts the city-list and weather stand-ins on free ports for one test and points the client at them. */
public class StandIns extends ExternalResource {
    private CityListServer cityList;
    private WeatherServer weather;

    @Override
    protected void before() throws Throwable {
        cityList = (CityListServer) new CityListServer(0).start();
        weather = (WeatherServer) new WeatherServer(0).start();
        System.setProperty("weather.cityListUrl", cityList.url(CityListServer.PATH));
        System.setProperty("weather.forecastUrl", weather.url(WeatherServer.PATH));
        // Forecasts stay cached for five minutes in a static map: start each test from the servers.
        java.lang.reflect.Field cache = ForecastLoader.class.getDeclaredField("cache");
        cache.setAccessible(true);
        synchronized (ForecastLoader.class) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        try {
            cityList.stop();
            weather.stop();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where the city list is delivered) until the condition holds, for up to 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the stand-ins' answer");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
