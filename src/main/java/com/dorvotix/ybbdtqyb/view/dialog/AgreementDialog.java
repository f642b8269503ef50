/*
 * Shows a modal agreement prompt built from a layout. The user can leave it only through its
 * accept or back button, and each button reports to the optional AgreementCallback and then
 * dismisses. The two link texts open web pages in DDWebViewActivity and leave the dialog open
 * underneath. Callers go through showAgreement, which builds and shows a new instance.
 */
package com.dorvotix.ybbdtqyb.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvotix.ybbdtqyb.R;
import com.app.utils.AppConfig;
import com.dorvotix.ybbdtqyb.view.ui.DDWebViewActivity;

/**
 * 隐私弹框
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private TextView tvUserProtocol, tvUserPolicy;
    private TextView btnGoHome;
    private TextView tvBack;
    private AgreementCallback callback;

    /**
     * Views are inflated and listeners wired inside the constructor, so the dialog is fully set up
     * before show() is called.
     */
    public AgreementDialog(@NonNull Context context, AgreementCallback agreementCallBack) {
        super(context);
        //设置Dialog背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.callback = agreementCallBack;
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.public_dialog_wifi_privacy_agreement, null);
        setContentView(contentView);
        // With outside taps and the back key both disabled, a user can close the prompt only
        // through the two buttons, and each of them reports to the callback first.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvUserProtocol = contentView.findViewById(R.id.tv_user_protocol);
        tvUserPolicy = contentView.findViewById(R.id.tv_user_policy);
        btnGoHome = contentView.findViewById(R.id.btn_go_home);
        tvBack = contentView.findViewById(R.id.tv_back);

        Animation heartbeatAnimation = AnimationUtils.loadAnimation(context, R.anim.public_heartbeat);
        btnGoHome.startAnimation(heartbeatAnimation);

        btnGoHome.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvUserPolicy.setOnClickListener(this);
    }

    /**
     * 展示悬浮弹出框
     *
     * @param context context
     * @param callback 展示悬浮弹出框回调
     */
    public static void showAgreement(Context context, AgreementCallback callback) {
        // Each call creates a fresh dialog, so calling it twice puts two prompts on screen.
        new AgreementDialog(context, callback).showDialog();
    }

    private void showDialog() {
        show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The lint suppression above is needed because switch
        // cases require constant ids, which lint warns may not hold in library modules.
        switch (v.getId()) {
            case R.id.btn_go_home:
                if (callback != null) {
                    callback.onAccept();
                }
                dismiss();
                break;
            case R.id.tv_back:
                if (callback != null) {
                    callback.onReject();
                }
                dismiss();
                break;
            // The links do not dismiss, so after the web page closes the user is back at the
            // still-open prompt.
            case R.id.tv_user_policy:
                DDWebViewActivity.Companion.start(getContext(), AppConfig.privacyDefaultUrl, getContext().getString(R.string.privacy_policy));
                break;
            case R.id.tv_user_protocol:
                DDWebViewActivity.Companion.start(getContext(), AppConfig.splashUrl, getContext().getString(R.string.user_agreement));
                break;
            default:
                break;
        }
    }

}
