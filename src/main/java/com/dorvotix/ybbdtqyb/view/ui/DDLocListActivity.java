/*
 * The screen registers with EventBus in onCreate and unregisters in onDestroy. While registered,
 * any LocateEvent finishes it. The city grid fills asynchronously from CityDataLoader, using the
 * entries cityLevel picks out. The location button runs a chain: the in-app dialog, then the
 * system permission request, then LocationService when the first result is granted.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dorvotix.ybbdtqyb.adapter.CityAdapter;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.service.LocationService;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.dorvotix.ybbdtqyb.view.DDMainActivity;
import com.dorvotix.ybbdtqyb.view.dialog.UserPermissionDialog;
import com.lxj.xpopup.XPopup;
import com.weather.network.CityDataLoader;
import com.weather.network.CityDetail;
import com.weather.network.ForecastLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.binding.ActivityLocListBinding;
import event.LocateEvent;

/**
 * 城市列表：点选一个城市加入已保存的城市（CityAdapter），搜索入口，定位入口。
 * Extra "isCity": true when opened from the weather tab (the pick goes back there), false on a
 * first choice (the pick, or "skip", opens the main screen).
 */
public class DDLocListActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult; any value works as long as both places use the same
     * one.
     */
    private static final int REQUEST_LOCATION = 1;
    private ActivityLocListBinding binding;
    private boolean isCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Defaults to false, so an Intent without the extra behaves as a first choice and shows
        // tvTiaoguo.
        isCity = getIntent().getBooleanExtra("isCity", false);
        EventBus.getDefault().register(this);

        binding.ivSettingBack.setOnClickListener(v -> finish());
        binding.tvTiaoguo.setVisibility(isCity ? View.GONE : View.VISIBLE);
        binding.tvTiaoguo.setOnClickListener(v -> {
            startActivity(new Intent(this, DDMainActivity.class));
            finish();
        });
        View.OnClickListener openSearch = v -> startActivity(new Intent(this, DDSearchActivity.class));
        binding.rvSearch.setOnClickListener(openSearch);
        binding.ivSearch.setOnClickListener(openSearch);
        // Read once at creation, so a location fix that arrives later does not change this text
        // here.
        binding.tvCurLocation.setText(AppSettings.nowCityName);
        binding.tvGetPos.setOnClickListener(v -> askLocation());

        binding.rcLocList.setLayoutManager(new GridLayoutManager(this, 3));
        CityDataLoader.loadCityData(new CityDataLoader.CityLoadListener() {
            @Override
            public void onSuccess(CityDetail city) {
                // The load can finish after the user has left, and isFinishing keeps an adapter
                // off a closing screen. onError does nothing, so a failed load leaves the grid
                // empty with no message.
                if (!isFinishing()) {
                    binding.rcLocList.setAdapter(new CityAdapter(cityLevel(city), DDLocListActivity.this, isCity));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The city-level entries of the city list (a district named like its city), ordered by id.
     */
    static List<TZCityBean> cityLevel(CityDetail data) {
        List<TZCityBean> list = new ArrayList<>();
        for (CityDetail.Province province : data.values()) {
            for (Map.Entry<String, CityDetail.City> city : province.entrySet()) {
                for (CityDetail.District d : city.getValue().values()) {
                    // Keeps a district only when its name equals the key of the city it sits
                    // under. For example, under key "A" a district named "A" is kept and one named
                    // "B" is dropped. Null districts are skipped.
                    if (d != null && city.getKey().equals(d.getNAMECN())) {
                        TZCityBean bean = new TZCityBean();
                        bean.setCityId(ForecastLoader.toPrefixedAreaId(d.getAREAID()));
                        bean.setCityName(d.getNAMECN());
                        list.add(bean);
                    }
                }
            }
        }
        // Sorted as strings, character by character. Ids of equal length therefore sort as their
        // numbers would.
        list.sort((a, b) -> a.getCityId().compareTo(b.getCityId()));
        return list;
    }

    /**
     * The permission dialog first; on agree, Android's location permission, then one fix.
     */
    private void askLocation() {
        UserPermissionDialog dialog = new UserPermissionDialog(this).setListener(new UserPermissionDialog.PermissionListener() {
            @Override
            public void onAgree() {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }

            @Override
            public void onClose() {
            }
        });
        new XPopup.Builder(this).asCustom(dialog).TspaTQM();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Only the first entry is checked. It is the fine-location result, because the array
        // follows the requested order. A denial, or an empty result from an interrupted request,
        // starts nothing.
        if (requestCode == REQUEST_LOCATION && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationService.class));
        }
    }

    /**
     * A city added from the search screen closes this list too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateEvent(LocateEvent event) {
        // This includes the LocateEvent that DDControlCityActivity posts on removal, if this
        // screen is still registered at that moment.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate. Without it, EventBus would keep holding the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
