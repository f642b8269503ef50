/*
 * Wraps a TZCityBean list; the setter stores the caller's list itself, so later changes to it show
 * through.
 */
package com.dorvotix.ybbdtqyb.bean.tq;

import java.util.List;

public class CityBeanList {
    private List<TZCityBean> cityBeans;

    public List<TZCityBean> getCityBeans() {
        return cityBeans;
    }

    public void setCityBeans(List<TZCityBean> cityBeans) {
        this.cityBeans = cityBeans;
    }
}
