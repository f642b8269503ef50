/*
 * The saved city list is read from CacheHelper under "cityBean" each time the screen resumes, so a
 * city added in DDLocListActivity appears on return. An anonymous adapter draws the cities field
 * directly. Removing a city writes the shortened list under both "cityBean" and "cityBeanEn", then
 * posts a LocateEvent(true) on the default EventBus.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.LocateEvent;

/**
 * 城市管理：列出已保存的城市，点一行删除它，"添加" 打开城市列表。
 */
public class DDControlCityActivity extends AppCompatActivity {
    /**
     * The only list the adapter reads. onResume clears and refills it, and remove shortens it,
     * both on the main thread.
     */
    private final List<TZCityBean> cities = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_city);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, DDLocListActivity.class);
            intent.putExtra("isCity", true);
            startActivity(intent);
        });
        RecyclerView list = findViewById(R.id.rv_city);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_favorite_light, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView name = holder.itemView.findViewById(R.id.tv_item_favorite_city);
                name.setText(cities.get(position).getCityName());
                // The position is read at click time, not bind time, so it stays correct after
                // earlier rows are removed. During a change it can be NO_POSITION (-1), which
                // remove ignores.
                holder.itemView.setOnClickListener(v -> remove(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return cities.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so a resume never adds duplicate rows. A missing or null stored list
        // leaves the screen empty.
        cities.clear();
        CityBeanList saved = CacheHelper.getObject(this, "cityBean", CityBeanList.class);
        if (saved != null && saved.getCityBeans() != null) cities.addAll(saved.getCityBeans());
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the city from both saved lists; the weather tab rebuilds its pages.
     */
    private void remove(int position) {
        if (position < 0 || position >= cities.size()) return;
        cities.remove(position);
        CityBeanList list = new CityBeanList();
        list.setCityBeans(new ArrayList<>(cities));
        CacheHelper.putObject(this, "cityBean", list);
        // The same list goes under both keys, so after a removal the two keys hold identical
        // lists, whatever each held before.
        CacheHelper.putObject(this, "cityBeanEn", list);
        adapter.notifyDataSetChanged();
        // Posted after both writes, so a subscriber that reads the stored list already sees the
        // city gone.
        EventBus.getDefault().post(new LocateEvent(true));
    }
}
