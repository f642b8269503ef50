/*
 * Binds the views of the fragment_calendar_new layout to typed fields, so callers can reach them
 * without their own lookups. Each inflate overload builds the view tree and hands its root to
 * bind. bind looks up sixteen child IDs in a fixed order and passes them, with the root, to the
 * private constructor. Code that already has an inflated tree can call bind directly. Every field
 * is final and set once, so a binding stays tied to the one tree it was built from. A tree missing
 * any of the IDs yields no binding, only an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.widget.CustomCalendarView1;
import com.dorvotix.ybbdtqyb.widget.InterceptNestedScrollView;

/**
 * 日历
 */
public final class CalendarFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to this scroll view type, so a
     * layout with a different root class fails there with a ClassCastException.
     */
    @NonNull
    private final InterceptNestedScrollView root;

    @NonNull
    public final ImageButton btnNextMonth;

    @NonNull
    public final ImageButton btnPrevMonth;

    @NonNull
    public final LinearLayout cardCalendar;

    @NonNull
    public final ConstraintLayout clJj;

    @NonNull
    public final ConstraintLayout clTitle;

    /**
     * Typed as the custom calendar widget, so the view under custom_calendar must be that class or
     * a subclass. Otherwise the typed assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final CustomCalendarView1 customCalendar;

    @NonNull
    public final FrameLayout feedContainerTwo;

    @NonNull
    public final FrameLayout feedContainerTwo2;

    @NonNull
    public final RecyclerView festivalRecyclerView;

    @NonNull
    public final LinearLayout llTitleData;

    @NonNull
    public final TextView tvData;

    @NonNull
    public final TextView tvDesc;

    /**
     * Narrower than the plain TextView fields, so the view under tv_jjr must be an
     * AppCompatTextView for bind to succeed.
     */
    @NonNull
    public final AppCompatTextView tvJjr;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleDate;

    @NonNull
    public final View view2;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private CalendarFragmentBinding(@NonNull InterceptNestedScrollView rootView,
            @NonNull ImageButton btnNextMonth, @NonNull ImageButton btnPrevMonth,
            @NonNull LinearLayout cardCalendar, @NonNull ConstraintLayout clJj,
            @NonNull ConstraintLayout clTitle, @NonNull CustomCalendarView1 customCalendar,
            @NonNull FrameLayout feedContainerTwo, @NonNull FrameLayout feedContainerTwo2,
            @NonNull RecyclerView festivalRecyclerView, @NonNull LinearLayout llTitleData,
            @NonNull TextView tvData, @NonNull TextView tvDesc, @NonNull AppCompatTextView tvJjr,
            @NonNull TextView tvTitle, @NonNull TextView tvTitleDate, @NonNull View view2) {
        this.root = rootView;
        this.btnNextMonth = btnNextMonth;
        this.btnPrevMonth = btnPrevMonth;
        this.cardCalendar = cardCalendar;
        this.clJj = clJj;
        this.clTitle = clTitle;
        this.customCalendar = customCalendar;
        this.feedContainerTwo = feedContainerTwo;
        this.feedContainerTwo2 = feedContainerTwo2;
        this.festivalRecyclerView = festivalRecyclerView;
        this.llTitleData = llTitleData;
        this.tvData = tvData;
        this.tvDesc = tvDesc;
        this.tvJjr = tvJjr;
        this.tvTitle = tvTitle;
        this.tvTitleDate = tvTitleDate;
        this.view2 = view2;
    }

    @Override
    @NonNull
    public InterceptNestedScrollView getRoot() {
        // Returns the root exactly as given to the constructor, typed as the scroll view so
        // callers need no cast.
        return root;
    }

    @NonNull
    public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root stays detached and gets no layout params from a parent
        // until someone adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calendar_new, parent, false);
        // The parent is given to the inflater only so the root's layout params match it. Attaching
        // by hand here keeps bind's argument the inflated root rather than the parent the inflater
        // would return when attaching. When attachToParent is true, parent must be non-null, or
        // addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Succeeds only when all sixteen IDs are found below rootView. Lookups run in field order, so
     * if tv_desc and view_2 are both absent, the exception names tv_desc, because the block is
     * left before view_2 is tried.
     */
    @NonNull
    public static CalendarFragmentBinding bind(@NonNull View rootView) {
        // The first view that is not found ends the block; its ID is reported below.
        int id;
        // The labeled block lets any failed lookup skip the remaining lookups and the constructor
        // with a plain break, so all failures share one throw. At that point id always holds the
        // ID of the lookup that failed.
        missingId: {
            id = R.id.btn_next_month;
            ImageButton btnNextMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnNextMonth == null) {
                break missingId;
            }

            id = R.id.btn_prev_month;
            ImageButton btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevMonth == null) {
                break missingId;
            }

            id = R.id.card_calendar;
            LinearLayout cardCalendar = ViewBindings.findChildViewById(rootView, id);
            if (cardCalendar == null) {
                break missingId;
            }

            id = R.id.cl_jj;
            ConstraintLayout clJj = ViewBindings.findChildViewById(rootView, id);
            if (clJj == null) {
                break missingId;
            }

            id = R.id.cl_title;
            ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.custom_calendar;
            CustomCalendarView1 customCalendar = ViewBindings.findChildViewById(rootView, id);
            if (customCalendar == null) {
                break missingId;
            }

            id = R.id.feed_container_two;
            FrameLayout feedContainerTwo = ViewBindings.findChildViewById(rootView, id);
            if (feedContainerTwo == null) {
                break missingId;
            }

            id = R.id.feed_container_two_2;
            FrameLayout feedContainerTwo2 = ViewBindings.findChildViewById(rootView, id);
            if (feedContainerTwo2 == null) {
                break missingId;
            }

            id = R.id.festival_recyclerView;
            RecyclerView festivalRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (festivalRecyclerView == null) {
                break missingId;
            }

            id = R.id.ll_title_data;
            LinearLayout llTitleData = ViewBindings.findChildViewById(rootView, id);
            if (llTitleData == null) {
                break missingId;
            }

            id = R.id.tv_data;
            TextView tvData = ViewBindings.findChildViewById(rootView, id);
            if (tvData == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_jjr;
            AppCompatTextView tvJjr = ViewBindings.findChildViewById(rootView, id);
            if (tvJjr == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_date;
            TextView tvTitleDate = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDate == null) {
                break missingId;
            }

            id = R.id.view_2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. None of them checks the root's class, so
            // a root that is not the scroll view type throws a ClassCastException here instead of
            // the missing-view exception.
            return new CalendarFragmentBinding((InterceptNestedScrollView) rootView, btnNextMonth,
                    btnPrevMonth, cardCalendar, clJj, clTitle, customCalendar, feedContainerTwo,
                    feedContainerTwo2, festivalRecyclerView, llTitleData, tvData, tvDesc, tvJjr,
                    tvTitle, tvTitleDate, view2);
        }
        // getResourceName returns the full package:type/entry form, so the message reads like
        // "Missing required view with ID: <package>:id/tv_desc".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
