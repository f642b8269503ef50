/*
 * Three callbacks that report a selected city name, an index change and a cid.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

public interface CityCallback {
    void onCitySelected(String cityName);
    void onIndexChanged(int index);
    void setCid(String cid);
}
