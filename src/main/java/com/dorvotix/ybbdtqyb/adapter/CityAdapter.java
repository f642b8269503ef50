/*
 * Shows a list of cities in a RecyclerView and, when a row is tapped, adds that city to the front
 * of the saved city list kept through CacheHelper. The click handler reads the cached CityBeanList
 * and looks for an entry with the same id and name. Only if none is found does it store the new
 * list under two keys, record the id as the last location, and then post a LocateEvent or open
 * DDMainActivity, depending on isCity. In every case the host Activity is then finished.
 */
package com.dorvotix.ybbdtqyb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.PJgZrc_2;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.view.DDMainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in; getItemCount and each bind read this list directly, so the caller must
     * notify the adapter after changing it.
     */
    private List<TZCityBean> cities;
    /**
     * Serves both as the context for CacheHelper reads and writes and as the Activity finished
     * after every tap.
     */
    private Activity context;
    /**
     * Chooses what happens after a city is added: true posts LocateEvent, false starts
     * DDMainActivity; being boxed, it is unboxed when a row is tapped.
     */
    private Boolean isCity;

    public CityAdapter(List<TZCityBean> data, Activity context, Boolean isCity) {
        this.cities = data;
        this.context = context;
        this.isCity = isCity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout whatever view type i is; passing false lets RecyclerView
        // attach the view itself.
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_favorite_light, viewGroup, false);
        return new CityViewHolder(item);
    }

    /**
     * Keeps the name TextView so each bind skips the findViewById lookup.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {
        private final TextView cityNameView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameView = itemView.findViewById(R.id.tv_item_favorite_city);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // position 代表每一个holder的实例位置
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        cityViewHolder.cityNameView.setText(cities.get(position).getCityName());

        // The listener keeps the position from bind time, so it reads whatever entry sits at that
        // index in cities when tapped.
        cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                //点击每个item触发事件
                boolean flag = true;
                String id = cities.get(position).getCityId();
                String name = cities.get(position).getCityName();
                TZCityBean tzCityBean = new TZCityBean();
                tzCityBean.setCityName(name);
                tzCityBean.setCityId(id);
                List<TZCityBean> temp = new ArrayList<>();
                CityBeanList cityBeanList = CacheHelper.getObject(context, "cityBean", CityBeanList.class);
                // If nothing is cached or the cached list is null, temp stays a new empty list and
                // a fresh CityBeanList is made to hold it.
                if (cityBeanList != null && cityBeanList.getCityBeans() != null) {
                    temp = cityBeanList.getCityBeans();
                } else {
                    cityBeanList = new CityBeanList();
                }
                // A duplicate needs both id and name to match; equals is called on the cached
                // values, so each cached entry needs a non-null id and name.
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getCityId().equals(id) && temp.get(i).getCityName().equals(name)) {
                        flag = false;
                    }
                }
                // Example: cached [A(1,"X")], tapping B(2,"Y") saves [B, A]; tapping A instead
                // finds a match, saves nothing and passes the message to PJgZrc_2.kW4IJ2bJum.
                if (flag) {
                    // Inserting at index 0 keeps the newest city first.
                    temp.add(0, tzCityBean);
                    cityBeanList.setCityBeans(temp);
                    CacheHelper.putObject(context, "cityBean", cityBeanList);
                    // The same list object is written under both keys.
                    CacheHelper.putObject(context, "cityBeanEn", cityBeanList);
                    CacheHelper.putString(context, "lastLocation", id);
                    com.dorvotix.ybbdtqyb.utils.prefs.LocationStore.saveLocation(id);
                    if (isCity) {
                        EventBus.getDefault().post(new event.LocateEvent(true));
                    } else {
                        Intent intent = new Intent(context, DDMainActivity.class);
                        context.startActivity(intent);
                    }
                } else {
                    PJgZrc_2.kW4IJ2bJum("请勿重复添加城市！");
                }
                // Runs in both branches, so a duplicate tap also closes the screen.
                context.finish();
            }
        });
    }
 }
