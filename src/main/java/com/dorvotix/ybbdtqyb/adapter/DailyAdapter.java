/*
 * Binds a list of WeatherDaily items to item_daily rows. The static iconRes, temperature and bind
 * helpers and the Holder are shared, so DailyForecastAdapter and HourlyAdapter render icons and
 * temperatures the same way; update swaps the list and the inflating context and redraws every
 * row.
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
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.dorvotix.ybbdtqyb.utils.prefs.TemperatureUtils;
import com.dorvotix.ybbdtqyb.utils.prefs.WeatherIconMapper;

import java.util.List;

/**
 * Daily forecast card: date, day icon, day text, min/max temperature in the chosen unit.
 */
public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.Holder> {
    private Context context;
    private List<WeatherDaily> items;

    public DailyAdapter(Context context, List<WeatherDaily> items) {
        this.context = context;
        this.items = items;
    }

    public void update(Context context, List<WeatherDaily> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An icon code such as "101", or "101n" for night; an unknown code gives the default icon.
     */
    static int iconRes(String icon) {
        if (icon == null) icon = "";
        boolean night = icon.endsWith("n");
        // Drops one trailing n or d: "101n" gives night code "101", while "101d" and "101" give
        // day code "101"; an empty icon stays empty.
        String code = icon.endsWith("n") || icon.endsWith("d") ? icon.substring(0, icon.length() - 1) : icon;
        return night ? WeatherIconMapper.getNightIconRes(code) : WeatherIconMapper.getDayIconRes(code);
    }

    /**
     * A Celsius value as shown: Fahrenheit when the unit setting is "hua".
     */
    static String temperature(String celsius) {
        // Any unit other than "hua", null included, shows the value unchanged; the degree sign is
        // added either way, so "25" becomes "25°".
        return ("hua".equals(AppSettings.unit) ? TemperatureUtils.convert(celsius) : celsius) + "°";
    }

    static void bind(Holder holder, WeatherDaily day) {
        holder.date.setText(day.getFxDate());
        holder.icon.setImageResource(iconRes(day.getIconDay()));
        holder.text.setText(day.getTextDay());
        // Minimum first, then maximum, e.g. "18° / 26°".
        holder.temp.setText(temperature(day.getTempMin()) + " / " + temperature(day.getTempMax()));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks its four views up once per inflated row; later binds only set text and images.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final ImageView icon;
        final TextView text;
        final TextView temp;

        Holder(View v) {
            super(v);
            date = v.findViewById(R.id.tv_daily_date);
            icon = v.findViewById(R.id.iv_daily_icon);
            text = v.findViewById(R.id.tv_daily_text);
            temp = v.findViewById(R.id.tv_daily_temp);
        }
    }
}
