/*
 * Models a province → city → district table of district names and area ids, and searches it in two
 * ways. findDistrictMatches resolves a chosen place name through up to three passes, each looser
 * than the one before, and stops at the first pass that finds anything. findByAreaId resolves an
 * area id to a single district. Both walk the same three map levels, skip null provinces and
 * cities, and report the key found at each level in a DistrictMatchResult. ForecastLoader supplies
 * the area-id normalization used here and calls findByAreaId with a key it has already normalized.
 */
package com.weather.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level keys are province names. Every level is a HashMap, so search results come back in
 * HashMap iteration order rather than any fixed order.
 */
public class CityDetail extends HashMap<String, CityDetail.Province> {

    public static class Province extends HashMap<String, City> {}
    public static class City extends HashMap<String, District> {}

    /**
     * Leaf record holding a district's display name and area id. Either field may be null, and the
     * search code allows for that.
     */
    public static class District {
        private String NAMECN;
        private String AREAID;

        public String getNAMECN() { return NAMECN; }
        public String getAREAID() { return AREAID; }

        public void setNAMECN(String NAMECN) { this.NAMECN = NAMECN; }
        public void setAREAID(String AREAID) { this.AREAID = AREAID; }
    }

    /**
     * Carries the three map keys that led to a hit, plus the leaf itself. districtData may be null
     * when the district entry's value was null.
     */
    public static class DistrictMatchResult {
        public String province;
        public String city;
        public String district;
        public District districtData;

        public DistrictMatchResult(String province, String city, String district, District districtData) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.districtData = districtData;
        }
    }

    /**
     * Returns an empty list for null data or an empty name. Pass one is exact: the district key or
     * its NAMECN equals selectedName. Pass two applies normalizeName to both sides and, when a
     * city name matches, returns every district in that city. Pass three is a substring search of
     * the raw keys and names. For input "X市" with only the key "X" present, pass one fails and
     * pass two matches.
     */
    public static List<DistrictMatchResult> findDistrictMatches(CityDetail cityData, String selectedName) {
        List<DistrictMatchResult> matches = new ArrayList<>();
        if (cityData == null || TextUtils.isEmpty(selectedName)) return matches;

        for (Map.Entry<String, Province> provinceEntry : cityData.entrySet()) {
            String provinceName = provinceEntry.getKey();
            Province province = provinceEntry.getValue();
            if (province == null) continue;

            for (Map.Entry<String, City> cityEntry : province.entrySet()) {
                String cityName = cityEntry.getKey();
                City city = cityEntry.getValue();
                if (city == null) continue;

                for (Map.Entry<String, District> districtEntry : city.entrySet()) {
                    String districtKey = districtEntry.getKey();
                    District district = districtEntry.getValue();
                    // selectedName sits on the left of the NAMECN comparison, so a null NAMECN
                    // simply fails to match.
                    if (districtKey.equals(selectedName)
                            || (district != null && selectedName.equals(district.getNAMECN()))) {
                        matches.add(new DistrictMatchResult(provinceName, cityName, districtKey, district));
                    }
                }
            }
        }
        // Returning here keeps exact hits from being mixed with the looser normalized ones.
        if (!matches.isEmpty()) return matches;

        String normalizedSelectedName = normalizeName(selectedName);

        for (Map.Entry<String, Province> provinceEntry : cityData.entrySet()) {
            String provinceName = provinceEntry.getKey();
            Province province = provinceEntry.getValue();
            if (province == null) continue;

            for (Map.Entry<String, City> cityEntry : province.entrySet()) {
                String cityName = cityEntry.getKey();
                City city = cityEntry.getValue();
                if (city == null) continue;

                // A whole-city match takes precedence over the district checks for that city. The
                // continue stops the district test below from adding the same districts a second
                // time.
                if (normalizeName(cityName).equals(normalizedSelectedName)) {
                    for (Map.Entry<String, District> districtEntry : city.entrySet()) {
                        matches.add(new DistrictMatchResult(provinceName, cityName, districtEntry.getKey(), districtEntry.getValue()));
                    }
                    continue;
                }

                for (Map.Entry<String, District> districtEntry : city.entrySet()) {
                    District district = districtEntry.getValue();
                    String districtKey = normalizeName(districtEntry.getKey());
                    // A null district compares as the empty string.
                    String districtCn = district == null ? "" : normalizeName(district.getNAMECN());
                    if (districtKey.equals(normalizedSelectedName) || districtCn.equals(normalizedSelectedName)) {
                        matches.add(new DistrictMatchResult(provinceName, cityName, districtEntry.getKey(), district));
                    }
                }
            }
        }
        if (!matches.isEmpty()) return matches;

        for (Map.Entry<String, Province> provinceEntry : cityData.entrySet()) {
            String provinceName = provinceEntry.getKey();
            Province province = provinceEntry.getValue();
            if (province == null) continue;

            for (Map.Entry<String, City> cityEntry : province.entrySet()) {
                String cityName = cityEntry.getKey();
                City city = cityEntry.getValue();
                if (city == null) continue;

                for (Map.Entry<String, District> districtEntry : city.entrySet()) {
                    District district = districtEntry.getValue();
                    String keyName = districtEntry.getKey();
                    String districtCn = district == null ? "" : district.getNAMECN();
                    // Only the search term is normalized in this pass. With the key "X区" and the
                    // input "X县" (normalized to "X"), the raw key still contains "X", so it
                    // matches.
                    if ((keyName != null && keyName.contains(normalizedSelectedName))
                            || (districtCn != null && districtCn.contains(normalizedSelectedName))) {
                        matches.add(new DistrictMatchResult(provinceName, cityName, keyName, district));
                    }
                }
            }
        }
        return matches;
    }

    /**
     * Returns the first district whose AREAID equals areaId once both have surrounding spaces and
     * an optional CN/cn prefix removed, so "CN123" and "123" find the same district. Null data, an
     * empty id, or no hit gives null. When ids are duplicated, which district is returned depends
     * on HashMap iteration order.
     */
    public static DistrictMatchResult findByAreaId(CityDetail cityData, String areaId) {
        if (cityData == null || TextUtils.isEmpty(areaId)) return null;
        String target = ForecastLoader.normalizeAreaId(areaId);

        for (Map.Entry<String, Province> provinceEntry : cityData.entrySet()) {
            String provinceName = provinceEntry.getKey();
            Province province = provinceEntry.getValue();
            if (province == null) continue;

            for (Map.Entry<String, City> cityEntry : province.entrySet()) {
                String cityName = cityEntry.getKey();
                City city = cityEntry.getValue();
                if (city == null) continue;

                for (Map.Entry<String, District> districtEntry : city.entrySet()) {
                    String districtKey = districtEntry.getKey();
                    District district = districtEntry.getValue();
                    // Null districts are skipped because they have no area id to read.
                    if (district == null) continue;
                    String districtAreaId = ForecastLoader.normalizeAreaId(district.getAREAID());
                    if (target.equals(districtAreaId)) {
                        return new DistrictMatchResult(provinceName, cityName, districtKey, district);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes every occurrence of the province, city, district and county characters, wherever
     * they appear and not only at the end, then trims. null becomes "". Example: " X市 " → "X".
     */
    private static String normalizeName(String value) {
        if (value == null) return "";
        return value
                .replace("省", "")
                .replace("市", "")
                .replace("区", "")
                .replace("县", "")
                .trim();
    }
}
