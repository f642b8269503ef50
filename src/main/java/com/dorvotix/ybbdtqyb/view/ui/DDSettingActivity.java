/*
 * Shows the settings screen where the user picks a language, a unit and a text size. Each choice
 * is stored in CacheHelper under the keys "language", "unit" and "size" and is also copied into
 * static AppSettings fields. onCreate sets the layout and calls initViews, which finds the views,
 * registers this activity as the click listener for every row, highlights the cached choices and
 * schedules the ads. onClick handles each row: it saves the new value and moves the highlight with
 * selectItem and deselectItem. For text size it also resizes the labels in textViews by a step
 * chosen from the previous sizeMode.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.base.tq.BaseActivity;
import com.app.utils.AppConfig;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils;

import java.util.ArrayList;
import java.util.List;

public class DDSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels resized together when the text size changes. titleText is not in this list, although
     * refreshTexts relabels it.
     */
    private List<TextView> textViews = new ArrayList<>();
    private TextView languageLabel, unitLabel, sizeLabel;
    /**
     * Option row labels; each one pairs with the check icon of the same row on the next field
     * line, and selectItem and deselectItem toggle the pair together.
     */
    private TextView systemRight, chineseRight, englishRight, sheRight, huaRight, smallSizeLabel, midRight, largeRight;
    private ImageView systemCheck, chineseCheck, englishCheck, sheCheck, huaCheck, smallCheck, midCheck, largeCheck;
    private TextView controlText,aboutText, titleText;
    private FrameLayout feedContainer;
    /**
     * Size currently applied to the labels in textViews ("small", "mid" or "large"). The size
     * cases of onClick read it to choose which resize helper to call, then overwrite it with the
     * new size.
     */
    private String sizeMode = "mid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Must come after setContentView, because initViews looks up views in that layout.
        initViews();
    }

    /**
     * Marks a row as not chosen by giving it the unselected text colour and removing its check
     * icon from the layout.
     */
    private void deselectItem(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.color_a4a4a4));
        imageView.setVisibility(View.GONE);
    }

    /**
     * Marks a row as chosen by giving it the selected text colour and showing its check icon.
     * Callers pair it with deselectItem for every other row of the same group, so one check shows
     * per group.
     */
    private void selectItem(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a language row is clicked. It sets AppSettings.languageChanged and reassigns
     * each label its string resource, so the texts are fetched again instead of keeping what was
     * set when the layout was inflated.
     */
    private void refreshTexts() {
        AppSettings.languageChanged = true;
        controlText.setText(R.string.control_city);
        languageLabel.setText(R.string.choose_lang);
        unitLabel.setText(R.string.choose_unit);
        sizeLabel.setText(R.string.choose_text_size);
        systemRight.setText(R.string.system_lang);
        chineseRight.setText(R.string.chinese);
        englishRight.setText(R.string.english);
        sheRight.setText(R.string.she);
        huaRight.setText(R.string.hua);
        smallSizeLabel.setText(R.string.small);
        midRight.setText(R.string.mid);
        largeRight.setText(R.string.large);
        aboutText.setText(R.string.about);
        titleText.setText(R.string.setting);
    }

    private void initViews() {
        // Recreated so that a repeated call does not add the same labels to the list twice.
        textViews = new ArrayList<>();
        // Cached choices. When nothing has been stored they default to the system language, the
        // "she" unit and mid size.
        String language = CacheHelper.getString(this, "language", "sys");
        String unit = CacheHelper.getString(this, "unit", "she");
        String size = CacheHelper.getString(this, "size", "mid");

        ImageView backBtn = findViewById(R.id.iv_setting_back);
        RelativeLayout controlBtn = findViewById(R.id.rv_control);
        RelativeLayout systemBtn = findViewById(R.id.rv_system_language);
        RelativeLayout chineseBtn = findViewById(R.id.rv_chinese_language);
        RelativeLayout englishBtn = findViewById(R.id.rv_english_language);
        RelativeLayout sheBtn = findViewById(R.id.rv_she);
        RelativeLayout huaBtn = findViewById(R.id.rv_hua);
        RelativeLayout smallBtn = findViewById(R.id.rv_small);
        RelativeLayout midBtn = findViewById(R.id.rv_mid);
        RelativeLayout largeBtn = findViewById(R.id.rv_large);
        RelativeLayout aboutBtn = findViewById(R.id.rv_about);
        feedContainer = findViewById(R.id.feed_container_four);


        titleText = findViewById(R.id.tv_setting_title);
        controlText = findViewById(R.id.tv_control);
        aboutText = findViewById(R.id.tv_about);
        languageLabel = findViewById(R.id.tv_choose_lang);
        unitLabel = findViewById(R.id.tv_choose_unit);
        sizeLabel = findViewById(R.id.tv_choose_size);
        systemRight = findViewById(R.id.tv_sys_right);
        chineseRight = findViewById(R.id.tv_ch_right);
        englishRight = findViewById(R.id.tv_en_right);
        huaRight = findViewById(R.id.tv_hua_right);
        sheRight = findViewById(R.id.tv_she_right);
        smallSizeLabel = findViewById(R.id.tv_small_right);
        midRight = findViewById(R.id.tv_mid_right);
        largeRight = findViewById(R.id.tv_large_right);
        systemCheck = findViewById(R.id.iv_sys_right);
        chineseCheck = findViewById(R.id.iv_ch_right);
        englishCheck = findViewById(R.id.iv_en_right);
        huaCheck = findViewById(R.id.iv_hua_right);
        sheCheck = findViewById(R.id.iv_she_right);
        smallCheck = findViewById(R.id.iv_small_right);
        midCheck = findViewById(R.id.iv_mid_right);
        largeCheck = findViewById(R.id.iv_large_right);

        textViews.add(controlText);
        textViews.add(aboutText);
        textViews.add(languageLabel);
        textViews.add(unitLabel);
        textViews.add(sizeLabel);
        textViews.add(systemRight);
        textViews.add(chineseRight);
        textViews.add(englishRight);
        textViews.add(huaRight);
        textViews.add(sheRight);
        textViews.add(smallSizeLabel);
        textViews.add(midRight);
        textViews.add(largeRight);

        controlBtn.setOnClickListener(this);
        chineseBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);
        englishBtn.setOnClickListener(this);
        sheBtn.setOnClickListener(this);
        huaBtn.setOnClickListener(this);
        smallBtn.setOnClickListener(this);
        midBtn.setOnClickListener(this);
        largeBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Highlights the stored language. A value that matches no case leaves the rows as the
        // layout defines them.
        switch (language) {
            case "sys":
                selectItem(systemRight, systemCheck);
                deselectItem(chineseRight, chineseCheck);
                deselectItem(englishRight, englishCheck);
                break;
            case "zh":
                selectItem(chineseRight, chineseCheck);
                deselectItem(systemRight, systemCheck);
                deselectItem(englishRight, englishCheck);
                break;
            case "en":
                selectItem(englishRight, englishCheck);
                deselectItem(systemRight, systemCheck);
                deselectItem(chineseRight, chineseCheck);
                break;
        }

        switch (unit) {
            case "she":
                selectItem(sheRight, sheCheck);
                deselectItem(huaRight, huaCheck);
                break;
            case "hua":
                selectItem(huaRight, huaCheck);
                deselectItem(sheRight, sheCheck);
                break;
        }

        // Besides highlighting the row, this records the stored size in sizeMode so the first size
        // click scales from it. An unknown value keeps the field's default "mid".
        switch (size) {
            case "large":
                sizeMode = "large";
                selectItem(largeRight, largeCheck);
                deselectItem(smallSizeLabel, smallCheck);
                deselectItem(midRight, midCheck);
                break;
            case "mid":
                sizeMode = "mid";
                selectItem(midRight, midCheck);
                deselectItem(smallSizeLabel, smallCheck);
                deselectItem(largeRight, largeCheck);
                break;
            case "small":
                sizeMode = "small";
                selectItem(smallSizeLabel, smallCheck);
                deselectItem(midRight, midCheck);
                deselectItem(largeRight, largeCheck);
                break;
        }
        // Publishes the starting size to AppSettings.iconSize.
        AppSettings.iconSize = sizeMode;
        // Shows an interstitial ad tagged with this page's label.
        LZYInitJLAdsUtils.INSTANCE.showAsServiceTurn(this,"城市设置页面插屏");
        // 插屏显示后延迟显示feed
        new Handler().postDelayed(() -> {
            // Runs on the thread that created the Handler, here the main thread, 500 ms after
            // initViews.
            showFeedAd();
        }, 500);
    }

    private void showFeedAd() {
        // The feed ad is shown only when the container exists and AppConfig reports the ad as
        // loaded. Otherwise nothing is shown, and nothing here tries again.
        if (feedContainer != null &&  AppConfig.INSTANCE.isDrawAdLoaded()) {
            LZYInitJLAdsUtils.INSTANCE.showFeedAsServiceTurn(this, feedContainer,"城市设置页面信息流");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each row registered in initViews has a case here.
        switch (v.getId()) {

            case R.id.iv_setting_back:
                onBackPressed();
                break;
            case R.id.rv_control:
                // Opens the city-control screen and finishes this one, so going back from it does
                // not land on settings again.
                Intent intent = new Intent(DDSettingActivity.this, DDControlCityActivity.class);
                startActivity(intent);
                DDSettingActivity.this.finish();
                break;
            case R.id.rv_system_language:
                // Each language case saves the value to the cache for later launches and to
                // AppSettings for the running app. It then moves the check and refreshes the
                // texts.
                CacheHelper.putString(this, "language", "sys");
                AppSettings.language = "sys";
                selectItem(systemRight, systemCheck);
                deselectItem(chineseRight, chineseCheck);
                deselectItem(englishRight, englishCheck);
                refreshTexts();
                break;

            case R.id.rv_chinese_language:
                CacheHelper.putString(this, "language", "zh");
                AppSettings.language = "zh";
                selectItem(chineseRight, chineseCheck);
                deselectItem(systemRight, systemCheck);
                deselectItem(englishRight, englishCheck);
                refreshTexts();
                break;

            case R.id.rv_english_language:

                CacheHelper.putString(this, "language", "en");
                AppSettings.language = "en";
                selectItem(englishRight, englishCheck);
                deselectItem(systemRight, systemCheck);
                deselectItem(chineseRight, chineseCheck);
                refreshTexts();
                break;

            case R.id.rv_she:
                // Sets the unitChanged flag, then stores the unit in both the cache and
                // AppSettings. Each unit case follows this order.
                AppSettings.unitChanged = true;
                CacheHelper.putString(this, "unit", "she");
                AppSettings.unit = "she";
                selectItem(sheRight, sheCheck);
                deselectItem(huaRight, huaCheck);
                break;

            case R.id.rv_hua:
                AppSettings.unitChanged = true;
                AppSettings.unit = "hua";
                CacheHelper.putString(this, "unit", "hua");
                selectItem(huaRight, huaCheck);
                deselectItem(sheRight, sheCheck);
                break;

            case R.id.rv_small:
                CacheHelper.putString(this, "size", "small");
                selectItem(smallSizeLabel, smallCheck);
                deselectItem(midRight, midCheck);
                deselectItem(largeRight, largeCheck);
                // Picks the resize helper from the size now applied in sizeMode. For example,
                // large to small calls setTextSizeXSmall. Clicking small while sizeMode is already
                // small matches neither branch and leaves the labels as they are.
                if (sizeMode.equalsIgnoreCase("mid")) {
                    setTextSizeSmall(textViews);
                } else if (sizeMode.equalsIgnoreCase("large")) {
                    setTextSizeXSmall(textViews);
                }
                AppSettings.iconSize = sizeMode;
                // sizeMode is updated only after the resize, so the branch above saw the old size.
                sizeMode = "small";
                AppSettings.fontSize = "small";
                break;

            case R.id.rv_mid:
                CacheHelper.putString(this, "size", "mid");
                selectItem(midRight, midCheck);
                deselectItem(smallSizeLabel, smallCheck);
                deselectItem(largeRight, largeCheck);
                // Small to mid calls setTextSizeLarge, and large to mid calls setTextSizeSmaller.
                // Mid to mid resizes nothing.
                if (sizeMode.equalsIgnoreCase("small")) {
                    setTextSizeLarge(textViews);
                } else if (sizeMode.equalsIgnoreCase("large")) {
                    setTextSizeSmaller(textViews);
                }
                AppSettings.iconSize = sizeMode;
                sizeMode = "mid";
                AppSettings.fontSize = "mid";
                break;

            case R.id.rv_large:
                CacheHelper.putString(this, "size", "large");
                selectItem(largeRight, largeCheck);
                deselectItem(smallSizeLabel, smallCheck);
                deselectItem(midRight, midCheck);
                // Small to large calls setTextSizeXLarge, and mid to large calls
                // setTextSizeLarger. Large to large resizes nothing.
                if (sizeMode.equalsIgnoreCase("small")) {
                    setTextSizeXLarge(textViews);
                } else if (sizeMode.equalsIgnoreCase("mid")) {
                    setTextSizeLarger(textViews);
                }
                AppSettings.iconSize = sizeMode;
                sizeMode = "large";
                AppSettings.fontSize = "large";
                break;

        }
    }
}
