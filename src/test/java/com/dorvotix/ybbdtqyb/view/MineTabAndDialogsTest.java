/*
 * Covers the mine tab, the web view and customer service screens, the agreement, VIP and loading
 * dialogs, and the effect drawables. Each is hosted in a bare Robolectric activity or built
 * directly. Clicks are checked through the intents they start, read one at a time from the host's
 * shadow. Dialogs are reached through the latest one Robolectric recorded. Timed behaviour is
 * driven by advancing the paused main looper.
 */
package com.dorvotix.ybbdtqyb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.utils.AppConfig;
import com.dorvotix.rain.specialeffects.RainDrawable;
import com.dorvotix.rain.specialeffects.RainDrawable2;
import com.dorvotix.rain.specialeffects.RotatingSunDrawable;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.view.dialog.AgreementCallback;
import com.dorvotix.ybbdtqyb.view.dialog.AgreementDialog;
import com.dorvotix.ybbdtqyb.view.dialog.LoadingDialog;
import com.dorvotix.ybbdtqyb.view.dialog.VipDialog;
import com.dorvotix.ybbdtqyb.view.fragment.DDMyFragment;
import com.dorvotix.ybbdtqyb.view.ui.DDContactCustomerServiceActivity;
import com.dorvotix.ybbdtqyb.view.ui.DDWebViewActivity;
import com.dorvotix.ybbdtqyb.widget.LoadingDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import graphics.Effect;

@RunWith(RobolectricTestRunner.class)
public class MineTabAndDialogsTest {

    /**
     * Builds a plain AppCompatActivity through create, start and resume, giving fragments and
     * dialogs a live host without any app layout.
     */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * RecyclerView binds rows only after measure and layout, so the list is forced to 1080 by 1920
     * first. A position that does not fit in that area has no view holder, and the call fails on
     * null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the oldest started intent not yet read, so consecutive calls line up one to one with
     * consecutive clicks.
     */
    private static Intent nextStarted(AppCompatActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mineTabListsRowsThatOpenTheirScreens() {
        AppCompatActivity activity = host();
        DDMyFragment fragment = new DDMyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());

        // Rows 0 and 1 both open the web view screen and differ only in the key_url extra they
        // pass.
        row(list, 0).performClick();
        Intent agreement = nextStarted(activity);
        assertEquals(DDWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(AppConfig.splashUrl, agreement.getStringExtra("key_url"));

        row(list, 1).performClick();
        assertEquals(AppConfig.privacyDefaultUrl, nextStarted(activity).getStringExtra("key_url"));

        for (int position = 2; position < 5; position++) {
            row(list, position).performClick();
            assertEquals(DDContactCustomerServiceActivity.class.getName(),
                    nextStarted(activity).getComponent().getClassName());
        }
        // Row 3 opens customer service like its neighbours, but it also shows the app version in
        // its text field.
        TextView version = row(list, 3).findViewById(R.id.tv_item_setting);
        // The manifest's android:versionName.
        assertEquals("v1.0.0.10", version.getText().toString());
    }

    @Test
    public void webViewScreenLoadsItsUrlAndTitle() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DDWebViewActivity.class)
                .putExtra("key_url", "http://127.0.0.1/agreement.html").putExtra("key_title", "用户协议");
        DDWebViewActivity activity = Robolectric.buildActivity(DDWebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.toolbar_close_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The shadow WebView records the URL instead of loading it, so this reads what loadUrl was
        // given.
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(web).getLastLoadedUrl());
        // The close icon finishes the activity, and isFinishing turns true right away, before any
        // destroy step runs.
        activity.findViewById(R.id.toolbar_close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceShowsFailureStateAndSendsFeedback() {
        // setup runs create, start and resume, so the labels request has already failed by the
        // first assert.
        DDContactCustomerServiceActivity activity =
                Robolectric.buildActivity(DDContactCustomerServiceActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.contact_tv_state);
        // The backend client throws before sending, so the labels reach the failure state.
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(activity.getString(R.string.labels_failed), state.getText().toString());

        activity.findViewById(R.id.contact_tv_submit).performClick();
        // Idling the main looper runs any posted work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.contact_et_content)).setText("天气不准");
        activity.findViewById(R.id.contact_tv_submit).performClick();
        // With text entered, the send fails the same way: the state label switches to the failure
        // message and the screen stays open.
        assertEquals(activity.getString(R.string.feedback_failed), state.getText().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * Records each callback by name in call order, so a test can check both which callbacks ran
     * and their sequence across several dialogs.
     */
    private static final class Calls implements AgreementCallback {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onAccept() {
            seen.add("accept");
        }

        @Override
        public void onReject() {
            seen.add("reject");
        }
    }

    @Test
    public void agreementDialogReachesItsCallbacksAndOpensLinks() {
        AppCompatActivity activity = host();
        Calls calls = new Calls();
        AgreementDialog.showAgreement(activity, calls);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The two link texts open the web view with the privacy and agreement URLs while the
        // dialog stays up. Only the go-home button closes it and reports accept.
        dialog.findViewById(R.id.tv_user_policy).performClick();
        assertEquals(AppConfig.privacyDefaultUrl, nextStarted(activity).getStringExtra("key_url"));
        dialog.findViewById(R.id.tv_user_protocol).performClick();
        assertEquals(AppConfig.splashUrl, nextStarted(activity).getStringExtra("key_url"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_go_home).performClick();
        assertFalse(dialog.isShowing());

        // A second dialog shares the same recorder; its back text closes it and reports reject, so
        // the list reads accept then reject.
        AgreementDialog.showAgreement(activity, calls);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_back).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of("accept", "reject"), calls.seen);
    }

    @Test
    public void vipAndLoadingDialogsShowAndDismiss() {
        AppCompatActivity activity = host();
        Calls calls = new Calls();
        VipDialog.showVipDialog(activity, calls);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        // The cancel icon both dismisses the dialog and calls onReject, and nothing else is
        // recorded.
        vip.findViewById(R.id.iv_cancel).performClick();
        assertFalse(vip.isShowing());
        assertEquals(List.of("reject"), calls.seen);

        LoadingDialog loading = new LoadingDialog(activity, "加载中...");
        loading.show();
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.dialog_loading_text)).getText().toString());
        // The loading dialog dismisses itself after a delay, and advancing the paused main looper
        // three seconds runs that timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());
    }

    @Test
    public void effectDrawablesDrawFramesOntoACanvas() {
        // The same two colour drawables are used as drop images for all three rain drawables.
        Drawable[] rains = {new ColorDrawable(0xFF3D7EFF), new ColorDrawable(0xFF1E90FF)};
        RainDrawable rain = new RainDrawable(1, rains);
        RainDrawable2 rain2 = new RainDrawable2(2, rains);
        com.example.calender.specialeffects.RainDrawable rain3 =
                new com.example.calender.specialeffects.RainDrawable(0, rains);
        Drawable[] all = {rain, rain2, rain3, new RotatingSunDrawable(new ColorDrawable(0xFFFFA500)),
                new LoadingDrawable(new ColorDrawable(0xFFFFA500), new ColorDrawable(0xFFFFFFFF))};
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Each drawable gets a 400 by 400 box before start, and the cast requires all five to
        // implement Animatable.
        for (Drawable drawable : all) {
            drawable.setBounds(0, 0, 400, 400);
            ((android.graphics.drawable.Animatable) drawable).start();
        }
        assertEquals(65, rain.getDrops().size());
        float before = rain.getDrops().get(0).getAngle();
        // Runs five frames of 20 ms each: the main looper is advanced so animation callbacks fire,
        // then every drawable draws onto the shared bitmap canvas.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Drawable drawable : all) {
                drawable.draw(canvas);
            }
        }
        Effect first = rain.getDrops().get(0);
        // A delta of zero lets any change in the first drop's angle pass, so this proves only that
        // the frames moved it.
        assertNotEquals(before, first.getAngle(), 0f);
        for (Drawable drawable : all) {
            ((android.graphics.drawable.Animatable) drawable).stop();
        }
        // Stopping must end the running state; only the first rain drawable is checked.
        assertFalse(rain.isRunning());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingDrawableLeavesTheCanvasUnmoved() {
        LoadingDrawable loading = new LoadingDrawable(new ColorDrawable(0xFFFFA500), new ColorDrawable(0xFFFFFFFF));
        loading.setBounds(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        loading.draw(canvas);
        assertTrue(canvas.getMatrix().isIdentity());
    }
}
