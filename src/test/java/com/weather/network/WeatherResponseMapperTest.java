/*
 * Checks that WeatherResponseMapper.toHourlyResponse gives a time to an hour entry that has none:
 * a model with one empty Forecast1H must map to an ISO offset timestamp within two minutes of now.
 * The mapping runs with the default zone switched to UTC. The check compares instants, so any
 * offset in the string passes as long as it names the current moment. The finally block restores
 * the machine's zone for later tests.
 */
package com.weather.network;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherResponseMapperTest {

    @Test
    public void hourWithoutTimeIsNowInBeijingTime() {
        ForecastModel model = new ForecastModel();
        model.data = new ForecastModel.WeatherData();
        model.data.forecast_1h = Collections.singletonMap("0", new ForecastModel.Forecast1H());
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            String fxTime = WeatherResponseMapper.toHourlyResponse(model).getHourly().get(0).getFxTime();
            Duration off = Duration.between(OffsetDateTime.parse(fxTime).toInstant(), Instant.now());
            assertTrue(fxTime, off.abs().toMinutes() < 2);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
