/*
 * Shows a modal dialog with a pulsing tappable layout and a close icon. While the dialog is being
 * built, it asks LZYInitJLAdsUtils to fill a container with a feed ad under a fixed tag string.
 * Tapping the layout calls onAccept and tapping the close icon calls onReject, each followed by
 * dismiss, and outside taps and the back key cannot close it. It takes an Activity rather than a
 * plain Context because the ad call needs the Activity.
 */
package com.dorvotix.ybbdtqyb.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dorvotix.ybbdtqyb.R;
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils;

public class VipDialog extends Dialog implements View.OnClickListener {

    private ImageView cancelButton;
    private LinearLayout metroCodeLayout; // 地铁码图片的LinearLayout
    private FrameLayout adContainer; // 广告容器
    private AgreementCallback callback;

    private Activity activity; // Dialog关联的Activity

    public VipDialog(@NonNull Activity activity, AgreementCallback agreementCallBack) {
        super(activity);
        // This must stay before initViews, which passes the activity field to the ad helper; if
        // moved after it, the helper would receive null.
        this.activity = activity; // 保存Activity引用
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.callback = agreementCallBack;
        initViews(activity);
    }

    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_vip, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 查找地铁码图片的LinearLayout
        metroCodeLayout = contentView.findViewById(R.id.sp_metro_code);

        // 查找关闭按钮和广告容器
        cancelButton = contentView.findViewById(R.id.iv_cancel);
        adContainer = contentView.findViewById(R.id.fl_content_4); // 初始化广告容器

        // 添加按钮心跳动画
        Animation heartbeatAnimation = AnimationUtils.loadAnimation(context, R.anim.public_heartbeat);
        metroCodeLayout.startAnimation(heartbeatAnimation); // 开始动画


        // Runs during construction, before show(), so the ad request starts as soon as the dialog
        // object exists.
        LZYInitJLAdsUtils.INSTANCE.showPreloadedFeedAdThreeOrFallback(activity, adContainer, "vip信息流");


        metroCodeLayout.setOnClickListener(this); // 为地铁码图片添加点击事件监听器
        cancelButton.setOnClickListener(this);
    }

    /**
     * 展示悬浮弹出框
     *
     * @param context  上下文（Activity）
     * @param callback 点击事件回调
     */
    public static void showVipDialog(Activity context, AgreementCallback callback) {
        VipDialog vipDialog = new VipDialog(context, callback);
        if (!vipDialog.isShowing()) {
            vipDialog.showDialog();
        }
    }

    private void showDialog() {
        show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only these two ids have listeners, so any other view reaching here is ignored; a null
        // callback still lets the dialog dismiss.
        if (v.getId() == R.id.sp_metro_code) {
            if (callback != null) {
                callback.onAccept();
            }
            dismiss();
        } else if (v.getId() == R.id.iv_cancel) {
            if (callback != null) {
                callback.onReject();
            }
            dismiss();
        }
    }
}
