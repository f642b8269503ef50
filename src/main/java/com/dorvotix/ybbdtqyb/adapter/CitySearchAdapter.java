/*
 * Shows cities as rows of a search screen and turns a tapped row into the chosen location. Each
 * row splits the city name at its dash into a comma-joined label and colours the first match of
 * the search text. A tap writes the city to the front of two cached history lists and saves it as
 * the last location. It then posts a locate event and closes the activity.
 */
package com.dorvotix.ybbdtqyb.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.utils.prefs.LocationStore;
import com.dorvotix.ybbdtqyb.view.ui.DDSearchActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chooses only the row layout; binding and click handling are the same in both modes.
     */
    private boolean isSearching;
    private List<TZCityBean> cityList;
    private String searchText;
    private DDSearchActivity activity;
    /**
     * Replaced by the cached value on every saveHistory call, so this initial empty instance is
     * never read.
     */
    private CityBeanList historyList = new CityBeanList();

    public CitySearchAdapter(DDSearchActivity citySearchActivity, List<TZCityBean> citySearchList, String text, boolean isSearching) {
        this.activity = citySearchActivity;
        cityList = citySearchList;
        searchText = text;
        this.isSearching = isSearching;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // Both layouts must contain tv_item_history_city, because one holder type serves both.
        if (isSearching) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searching_one, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        }
        return new HistoryViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        View view = viewHolder.itemView;
        String cityName = cityList.get(position).getCityName();
        // Every city name needs a dash: with none, indexOf gives -1 and substring(0, -1) throws.
        int index = cityName.indexOf("-");
        String name = cityName.substring(0, index);
        String country = cityName.substring(index + 1);
        // The part after the dash comes first, so "Foo-Bar" gives a label starting "Bar，Foo，",
        // followed by admin area and country.
        String city = country + "，" + name + "，" + cityList.get(position).getAdminArea() + "，" + cityList.get(position).getCnty();
        // An empty admin area is left out so the label has no doubled separator.
        if (TextUtils.isEmpty(cityList.get(position).getAdminArea())) {
            city = country + "，" + name + "，" + cityList.get(position).getCnty();
        }

        if (!TextUtils.isEmpty(city)) {
            viewHolder.textView.setText(city);

            // Highlight the searched text
            if (city.contains(searchText)) {
                // Only the first occurrence is coloured; searchText must not be null or contains
                // throws.
                int i = city.indexOf(searchText);
                SpannableString spannableString = new SpannableString(city);
                ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.light_text_color));
                spannableString.setSpan(span, i, i + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.textView.setText(spannableString);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the list must not change while this
                // row is shown.
                String cityId = cityList.get(position).getCityId();
                // The same city bean is stored under both history keys, so both lists stay in
                // step.
                saveHistory("cityBean", cityId, position);
                saveHistory("cityBeanEn", cityId, position);
                CacheHelper.saveString(activity, "lastLocation", cityId);
                LocationStore.saveLocation(cityId);
                // Posted before finish so subscribers can refresh to the new location.
                EventBus.getDefault().post(new event.LocateEvent(true));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    // Moves the chosen city to the front of the stored history, keeping at most 10 entries
    private void saveHistory(String key, String cityId, int position) {
        // Stays empty when nothing is cached yet, so the first tap starts a one-entry history.
        List<TZCityBean> tempList = new ArrayList<>();
        historyList = CacheHelper.getObject(activity, key, CityBeanList.class);
        if (null != historyList && null != historyList.getCityBeans()) {
            tempList = historyList.getCityBeans();
        }
        // Removing an existing match first moves that city to the front instead of duplicating it.
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getCityId().equals(cityId)) {
                tempList.remove(i);
                break;
            }
        }
        // With 10 cached and the city absent, the last entry is dropped and the new one added,
        // leaving 10.
        if (tempList.size() >= 10) {
            tempList.remove(tempList.size() - 1);
        }
        tempList.add(0, cityList.get(position));
        CityBeanList newList = new CityBeanList();
        newList.setCityBeans(tempList);
        CacheHelper.saveObject(activity, key, newList);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item_history_city);
        }
    }

}
