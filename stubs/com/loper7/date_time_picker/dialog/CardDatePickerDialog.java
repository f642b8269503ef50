// Stand-in for the date-time picker library's CardDatePickerDialog (com.loper7 date_time_picker, not
// served): a dialog with a title, year/month/day wheels with labels and a confirm button that hands
// the chosen date back in milliseconds. Builder methods keep the names the app calls.
package com.loper7.date_time_picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardDatePickerDialog extends Dialog {

    public interface OnChooseListener {
        void onChoose(long millis);
    }

    /** Display types: which wheels show. */
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private List<Integer> displayTypes = new ArrayList<>();
        private long defaultMillis = System.currentTimeMillis();
        private boolean wrapSelectorWheel = true;
        private String[] labels = {"", "", ""};
        private OnChooseListener onChoose;

        Builder(Context context) {
            this.context = context;
        }

        /** The title. */
        public Builder dpRs1OkI4(String title) {
            this.title = title;
            return this;
        }

        public Builder setDisplayType(List<Integer> types) {
            this.displayTypes = types;
            return this;
        }

        /** The date the wheels open at. */
        public Builder Eq0DNKJ(long millis) {
            this.defaultMillis = millis;
            return this;
        }

        /** Whether a wheel wraps from its last value to its first. */
        public Builder TspaTQM(boolean wrap) {
            this.wrapSelectorWheel = wrap;
            return this;
        }

        public Builder setLabelText(String year, String month, String day) {
            this.labels = new String[]{year, month, day};
            return this;
        }

        public Builder setOnChoose(OnChooseListener listener) {
            this.onChoose = listener;
            return this;
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }

    private final Calendar chosen = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[3];

    private CardDatePickerDialog(Builder b) {
        super(b.context);
        chosen.setTimeInMillis(b.defaultMillis);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}};
        // Only year, month and day wheels are built here, with years fixed from 1900 to 2100; the
        // library's picker also offers hour, minute and second wheels.
        for (int type = YEAR; type <= DAY; type++) {
            NumberPicker picker = new NumberPicker(b.context);
            picker.setMinValue(ranges[type][0]);
            picker.setMaxValue(ranges[type][1]);
            picker.setWrapSelectorWheel(b.wrapSelectorWheel);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> fitDayWheel());
            TextView label = new TextView(b.context);
            label.setText(b.labels[type]);
            int visibility = b.displayTypes.isEmpty() || b.displayTypes.contains(type) ? View.VISIBLE : View.GONE;
            picker.setVisibility(visibility);
            label.setVisibility(visibility);
            row.addView(picker);
            row.addView(label);
            pickers[type] = picker;
        }
        pickers[YEAR].setValue(chosen.get(Calendar.YEAR));
        pickers[MONTH].setValue(chosen.get(Calendar.MONTH) + 1);
        fitDayWheel();
        pickers[DAY].setValue(chosen.get(Calendar.DAY_OF_MONTH));
        root.addView(row);
        TextView confirm = new TextView(b.context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, 24, 0, 0);
        confirm.setOnClickListener(v -> {
            if (b.onChoose != null) {
                b.onChoose.onChoose(getChosenMillis());
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDayWheel() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[YEAR].getValue(), pickers[MONTH].getValue() - 1, 1);
        pickers[DAY].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen day, at the time of day the dialog was opened with. */
    long getChosenMillis() {
        chosen.set(pickers[YEAR].getValue(), pickers[MONTH].getValue() - 1, pickers[DAY].getValue());
        return chosen.getTimeInMillis();
    }
}
