/*
 * Holds the root LinearLayout of the home layout together with seven required child views: three
 * ImageViews, a nested LinearLayout, a RelativeLayout, a TextView and a ViewPager. inflate builds
 * the tree and hands it to bind. bind looks each child up in a fixed order and only then calls the
 * private constructor, so an instance exists only when all seven were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dorvotix.ybbdtqyb.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addCityIcon;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final LinearLayout roundLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters keep the lookup names while the fields use other names: ivAddCity becomes
   * addCityIcon, ivLoc locationIcon, ivSet settingsIcon, llRound roundLayout, rvTitle titleBar and
   * tvLocation locationText.
   */
  private HomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddCity,
      @NonNull ImageView ivLoc, @NonNull ImageView ivSet, @NonNull LinearLayout llRound,
      @NonNull RelativeLayout rvTitle, @NonNull TextView tvLocation,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addCityIcon = ivAddCity;
    this.locationIcon = ivLoc;
    this.settingsIcon = ivSet;
    this.roundLayout = llRound;
    this.titleBar = rvTitle;
    this.locationText = tvLocation;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragemnt_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with that view's id in id.
    int id;
    // Lookups run top to bottom and stop at the first miss, with id left on that view. For
    // example, if iv_add_city is present but iv_loc is not, id is R.id.iv_loc, the message names
    // it, and the last five views are never looked up.
    missingId: {
      id = R.id.iv_add_city;
      ImageView ivAddCity = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCity == null) {
        break missingId;
      }

      id = R.id.iv_loc;
      ImageView ivLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivLoc == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.ll_round;
      LinearLayout llRound = ViewBindings.findChildViewById(rootView, id);
      if (llRound == null) {
        break missingId;
      }

      id = R.id.rv_title;
      RelativeLayout rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout.
      return new HomeFragmentBinding((LinearLayout) rootView, ivAddCity, ivLoc, ivSet, llRound,
          rvTitle, tvLocation, viewPager);
    }
    // Turning id into its resource name lets the message say which of the seven views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
