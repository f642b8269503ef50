/*
 * Base activity that forces portrait, rebuilds its Resources configuration from app settings on
 * every getResources call, and offers helpers to rescale lists of TextViews. getResources picks
 * English or simplified Chinese from AppSettings.language, records the choice in
 * AppSettings.defaultLanguage, and sets fontScale from AppSettings.fontSize, so app text does not
 * follow the system font size.
 */
package com.dorvotix.ybbdtqyb.base.tq;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;

import java.util.List;
import java.util.Locale;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Each text-size helper multiplies the current pixel size, so repeated calls compound: 16px
     * becomes 22px here, and setTextSizeXSmall's 8/11 brings it back to 16px; Large and Small, and
     * Larger and Smaller, are inverse pairs in the same way.
     */
    public void setTextSizeXLarge(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 11.0f / 8.0f);
    }

    public void setTextSizeLarge(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 5.0f / 4.0f);
    }

    public void setTextSizeSmall(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 4.0f / 5.0f);
    }

    public void setTextSizeLarger(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 11.0f / 10.0f);
    }

    /**
     * AppSettings.language and AppSettings.fontSize must both be non-null, since calling equals on
     * null and switching on a null String both throw NullPointerException.
     */
    @Override
    public Resources getResources() { // 禁止app字体大小跟随系统字体大小调节
        // 获取系统语言
        String language = Locale.getDefault().getLanguage();
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (AppSettings.language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
            AppSettings.defaultLanguage = "en";//缓存当前app语言
        } else if (AppSettings.language.equals("sys") && !"zh".equals(language)) {//语言符合跟随系统,但是系统设置不是中文,默认英文
            configuration.locale = Locale.ENGLISH;
            AppSettings.defaultLanguage = "en";//缓存当前app语言
        } else {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
            AppSettings.defaultLanguage = "zh";//缓存当前app语言
        }

        // A fontSize other than the three listed cases leaves fontScale at whatever value the
        // configuration already holds.
        switch (AppSettings.fontSize) {
            case "small":
                configuration.fontScale = 0.8f;
                break;
            case "mid":
                configuration.fontScale = 1f;
                break;
            case "large":
                configuration.fontScale = 1.1f;
                break;
        }
        // The edited configuration is applied before returning, so every caller of getResources
        // sees the chosen locale and scale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void setTextSizeXSmall(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 8.0f / 11.0f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTextSizeSmaller(List<TextView> tvList) {
        for (TextView tv : tvList)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 10.0f / 11.0f);
    }

}
