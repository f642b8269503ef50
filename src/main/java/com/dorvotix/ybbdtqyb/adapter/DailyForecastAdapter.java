/*
 * Shows WeatherDaily items in the same item_daily rows as DailyAdapter, reusing its Holder and
 * static bind, so both lists format dates, icons and temperatures alike; updateList swaps the list
 * and the inflating context and redraws all rows.
 */
package com.dorvotix.ybbdtqyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;

import java.util.List;

/**
 * The long forecast list of the 30-day screen, one row per day.
 */
public class DailyForecastAdapter extends RecyclerView.Adapter<DailyAdapter.Holder> {
    private Context context;
    private List<WeatherDaily> items;

    public DailyForecastAdapter(Context context, List<WeatherDaily> items) {
        this.context = context;
        this.items = items;
    }

    public void updateList(Context context, List<WeatherDaily> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DailyAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must be item_daily, since DailyAdapter.Holder looks up that layout's view
        // ids.
        return new DailyAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DailyAdapter.Holder holder, int position) {
        DailyAdapter.bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }
}
