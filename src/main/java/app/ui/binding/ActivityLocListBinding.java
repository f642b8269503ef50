/*
 * Holds direct references to the root and fourteen child views of the activity_loc_list layout.
 * Each inflate overload builds the view tree and passes its root to bind. bind looks up every
 * required child by id in a fixed order and builds the holder only if all are found, so callers
 * never get a partial binding. All fields are final, so a binding never changes after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class ActivityLocListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardCurrentLocation;

  @NonNull
  public final FrameLayout feedContainerLoc;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSettingBack;

  @NonNull
  public final LinearLayout llAd;

  @NonNull
  public final RecyclerView rcLocList;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final LinearLayout rlTwo;

  @NonNull
  public final RelativeLayout rvSearch;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvCurLocation;

  @NonNull
  public final TextView tvGetPos;

  @NonNull
  public final TextView tvSettingTitle;

  @NonNull
  public final TextView tvTiaoguo;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityLocListBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardCurrentLocation, @NonNull FrameLayout feedContainerLoc,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSettingBack, @NonNull LinearLayout llAd,
      @NonNull RecyclerView rcLocList, @NonNull RelativeLayout rlTop, @NonNull LinearLayout rlTwo,
      @NonNull RelativeLayout rvSearch, @NonNull TextView tvOne, @NonNull TextView tvCurLocation,
      @NonNull TextView tvGetPos, @NonNull TextView tvSettingTitle, @NonNull TextView tvTiaoguo) {
    this.rootView = rootView;
    this.cardCurrentLocation = cardCurrentLocation;
    this.feedContainerLoc = feedContainerLoc;
    this.ivSearch = ivSearch;
    this.ivSettingBack = ivSettingBack;
    this.llAd = llAd;
    this.rcLocList = rcLocList;
    this.rlTop = rlTop;
    this.rlTwo = rlTwo;
    this.rvSearch = rvSearch;
    this.tvOne = tvOne;
    this.tvCurLocation = tvCurLocation;
    this.tvGetPos = tvGetPos;
    this.tvSettingTitle = tvSettingTitle;
    this.tvTiaoguo = tvTiaoguo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is returned
   * detached; the caller has to place it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityLocListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ActivityLocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false still lets a non-null parent supply layout params, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_loc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: any failed lookup breaks out with id still
    // holding the view that was missing, so one error path serves all fourteen checks.
    missingId: {
      // id is set before each lookup so that after a break it names the failed one. If
      // card_current_location and feed_container_loc are found but iv_search is not, id stays
      // R.id.iv_search and the exception names that entry.
      id = R.id.card_current_location;
      CardView cardCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentLocation == null) {
        break missingId;
      }

      id = R.id.feed_container_loc;
      FrameLayout feedContainerLoc = ViewBindings.findChildViewById(rootView, id);
      if (feedContainerLoc == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_setting_back;
      ImageView ivSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingBack == null) {
        break missingId;
      }

      id = R.id.ll_ad;
      LinearLayout llAd = ViewBindings.findChildViewById(rootView, id);
      if (llAd == null) {
        break missingId;
      }

      id = R.id.rc_loc_list;
      RecyclerView rcLocList = ViewBindings.findChildViewById(rootView, id);
      if (rcLocList == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_two;
      LinearLayout rlTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTwo == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RelativeLayout rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tvCurLocation;
      TextView tvCurLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurLocation == null) {
        break missingId;
      }

      id = R.id.tvGetPos;
      TextView tvGetPos = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPos == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_tiaoguo;
      TextView tvTiaoguo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiaoguo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a NestedScrollView.
      return new ActivityLocListBinding((NestedScrollView) rootView, cardCurrentLocation,
          feedContainerLoc, ivSearch, ivSettingBack, llAd, rcLocList, rlTop, rlTwo, rvSearch, tvOne,
          tvCurLocation, tvGetPos, tvSettingTitle, tvTiaoguo);
    }
    // Converts the numeric id into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
