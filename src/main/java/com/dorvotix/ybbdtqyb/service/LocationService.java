package com.dorvotix.ybbdtqyb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.app.utils.AppConfig;

import app.text.StringBuilderFactory;

/**
 *定位服务
 */
public class LocationService extends Service {
    private final  String tag ="sky";

    public AMapLocationClient locationClient =null;

    public LocationService() {

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both flags are set before the client exists, so a second start while this one is pending
        // goes to stopSelf. Nothing in this class clears firstLaunch, so later starts in this
        // process stop at once.
        if(!AppConfig.firstLaunch && !AppConfig.shortcutCreated){
            AppConfig.firstLaunch=true;
            AppConfig.shortcutCreated=true;
            try{
                locationClient = new AMapLocationClient(getApplicationContext());
            }catch (Exception e){
                // Clears the pending flag before rethrowing, so a failed construction does not
                // leave it set.
                AppConfig.shortcutCreated=false;
                throw  new RuntimeException(e);
            }
            //初始化位置参数
            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置单次定位
            locationClientOption.setOnceLocation(true);
            // Network timeout in milliseconds: 20000 ms is 20 s.
            locationClientOption.setHttpTimeOut(20000);
            // The listener and options must be set before startLocation, or the single result is
            // missed.
            locationClient.setLocationListener(locationListener);
            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }else {

            stopSelf();
        }
    }

    public AMapLocationListener locationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation location){
            // An error code of 0 means the fix succeeded.
            if(location.getErrorCode() == 0){
                AppSettings.latitude = location.getLatitude();
                AppSettings.longitude = location.getLongitude();
                Log.i(tag, StringBuilderFactory.create("now location: ").append(AppSettings.latitude).append(",").append(AppSettings.longitude).toString());

            }else{
                Log.e(tag, StringBuilderFactory.create("定位失败,").append(location.getErrorCode()).append(": ").append(location.getErrorInfo()).toString());
            }
            // One-shot: the service stops after the first callback, whether it succeeded or
            // failed.
            AppConfig.shortcutCreated=false;
            stopSelf();
        }
    };
    @Override
    public void onDestroy() {
        // The finally block clears the flag and drops the client even if stopping or destroying it
        // throws.
        try{
            if(locationClient!=null){
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        }catch (Exception e){
            Log.e(tag,"destroy location client failed",e);
        }finally {
            AppConfig.shortcutCreated = false;
            locationClient=null;
        }
        super.onDestroy();
    }
}
