package com.dorvotix.ybbdtqyb.utils.prefs;

/**
 * Celsius to Fahrenheit for the "hua" unit setting.
 */
public class TemperatureUtils {

    /**
     * "20" gives "68"; a value that is not a number is returned unchanged.
     */
    public static String convert(String celsius) {
        try {
            double c = Double.parseDouble(celsius.trim());
            return String.valueOf(Math.round(c * 9 / 5 + 32));
        } catch (Exception e) {
            return celsius;
        }
    }
}
