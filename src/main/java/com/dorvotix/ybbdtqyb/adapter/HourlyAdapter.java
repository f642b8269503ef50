/*
 * Binds WeatherHourly items to item_hourly rows, borrowing DailyAdapter's icon and temperature
 * helpers so hourly and daily rows follow the same night-icon and unit rules. setItems swaps the
 * list and redraws every row, while the context given at construction stays for inflating.
 */
package com.dorvotix.ybbdtqyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourly;

import java.util.List;

/**
 * Hourly forecast row: hour, icon (code with its d/n suffix), temperature in the chosen unit.
 */
public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.Holder> {
    private final Context context;
    private List<WeatherHourly> items;

    public HourlyAdapter(Context context, List<WeatherHourly> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<WeatherHourly> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hourly, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WeatherHourly item = items.get(position);
        // fxTime may be null, and TextView then shows empty text.
        String time = item.getFxTime();
        // "yyyy-MM-dd HH:mm..." shows its hour and minute; shorter forms are shown whole.
        holder.time.setText(time != null && time.length() >= 16 ? time.substring(11, 16) : time);
        holder.icon.setImageResource(DailyAdapter.iconRes(item.getIcon()));
        // Converts only when the unit setting is "hua", the same check the daily rows use.
        holder.temp.setText(DailyAdapter.temperature(item.getTemp()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Finds its three views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final ImageView icon;
        final TextView temp;

        Holder(View v) {
            super(v);
            time = v.findViewById(R.id.tv_hourly_time);
            icon = v.findViewById(R.id.iv_hourly_icon);
            temp = v.findViewById(R.id.tv_hourly_temp);
        }
    }
}
