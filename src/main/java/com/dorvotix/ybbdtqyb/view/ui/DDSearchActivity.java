/*
 * Every text change reruns search with the trimmed text. Empty text shows the saved cities, read
 * synchronously from CacheHelper and kept only when the name has a hyphen. Any other text loads
 * the city data asynchronously and builds the rows with matches. currentQuery records the latest
 * text, so a late result for older text is dropped.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.adapter.CitySearchAdapter;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.weather.network.CityDataLoader;
import com.weather.network.CityDetail;
import com.weather.network.ForecastLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索：输入城市名，列出匹配的区县（CitySearchAdapter），点选即加入已保存的城市。
 * With no text the saved list is shown.
 */
public class DDSearchActivity extends AppCompatActivity {
    private RecyclerView resultList;
    /**
     * The text of the latest search call. The load callback compares against it to discard stale
     * results.
     */
    private String currentQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        resultList = findViewById(R.id.rv_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        EditText input = findViewById(R.id.et_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Runs once at start, so the saved list shows before any typing.
        search("");
    }

    private void search(String text) {
        currentQuery = text;
        if (text.isEmpty()) {
            CityBeanList saved = CacheHelper.getObject(this, "cityBean", CityBeanList.class);
            List<TZCityBean> history = new ArrayList<>();
            if (saved != null && saved.getCityBeans() != null) {
                for (TZCityBean bean : saved.getCityBeans()) {
                    // The search rows show "name-city"; a saved name without the hyphen is left out.
                    if (bean.getCityName() != null && bean.getCityName().contains("-")) history.add(bean);
                }
            }
            resultList.setAdapter(new CitySearchAdapter(this, history, text, false));
            return;
        }
        CityDataLoader.loadCityData(new CityDataLoader.CityLoadListener() {
            @Override
            public void onSuccess(CityDetail city) {
                // For example, typing "ab" and then "abc" starts two loads. If the "ab" load ends
                // last, its text no longer equals currentQuery and it is ignored. onError does
                // nothing, so a failure leaves the previous rows on screen.
                if (!isFinishing() && text.equals(currentQuery)) {
                    resultList.setAdapter(new CitySearchAdapter(DDSearchActivity.this, matches(city, text), text, true));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Each district matching the text, named "district-city" as CitySearchAdapter splits it.
     */
    static List<TZCityBean> matches(CityDetail data, String text) {
        List<TZCityBean> list = new ArrayList<>();
        for (CityDetail.DistrictMatchResult m : CityDetail.findDistrictMatches(data, text)) {
            TZCityBean bean = new TZCityBean();
            bean.setCityId(ForecastLoader.toPrefixedAreaId(m.districtData.getAREAID()));
            // For example, district "X" in city "Y" becomes "X-Y", the hyphen form the empty-text
            // filter keeps. The province goes to adminArea, and the country is set to the fixed
            // text 中国.
            bean.setCityName(m.districtData.getNAMECN() + "-" + m.city);
            bean.setAdminArea(m.province);
            bean.setCnty("中国");
            list.add(bean);
        }
        return list;
    }
}
