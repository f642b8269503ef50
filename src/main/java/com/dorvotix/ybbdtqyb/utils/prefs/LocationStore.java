package com.dorvotix.ybbdtqyb.utils.prefs;

/** The current city: callers store its id as "lastLocation", this keeps AppSettings' copy in step. */
public class LocationStore {
    public static void saveLocation(String cityId) {
        AppSettings.lastLocation = cityId;
    }
}
