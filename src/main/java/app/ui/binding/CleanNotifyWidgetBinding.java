/*
 * Gives typed access to a view tree whose root is a LinearLayout. The inflate methods build the
 * tree from the layout resource and pass it to bind. bind finds each required child by id and
 * either returns a binding that holds them or throws an exception naming the first id it could not
 * find. The fields are final once the private constructor sets them, and getRoot returns the same
 * root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class CleanNotifyWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cleanButton;

  @NonNull
  public final LinearLayout clearLayout;

  @NonNull
  public final LinearLayout cleanLayout;

  @NonNull
  public final LinearLayout torchLayout;

  @NonNull
  public final LinearLayout zoomLayout;

  @NonNull
  public final TextView notificationDesc;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  private CleanNotifyWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView cleanButton,
      @NonNull LinearLayout clearLayout, @NonNull LinearLayout cleanLayout,
      @NonNull LinearLayout torchLayout, @NonNull LinearLayout zoomLayout,
      @NonNull TextView notificationDesc, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.cleanButton = cleanButton;
    this.clearLayout = clearLayout;
    this.cleanLayout = cleanLayout;
    this.torchLayout = torchLayout;
    this.zoomLayout = zoomLayout;
    this.notificationDesc = notificationDesc;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanNotifyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller has to add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanNotifyWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters, but attaching happens only
    // through the addView call below. When attachToParent is true, parent must be non-null because
    // it is dereferenced there.
    View root = inflater.inflate(R.layout.notify_widget_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanNotifyWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are absent the message names only
      // the earliest one, starting with clean_button and then layout_clean.
      id = R.id.clean_button;
      TextView cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.layout_clean;
      LinearLayout cleanLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanLayout == null) {
        break missingId;
      }

      id = R.id.layout_torch;
      LinearLayout torchLayout = ViewBindings.findChildViewById(rootView, id);
      if (torchLayout == null) {
        break missingId;
      }

      id = R.id.layout_zoom;
      LinearLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.notification_desc;
      TextView notificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (notificationDesc == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout twice, once as the root and once as clearLayout. If the
      // root is of another type, this line throws ClassCastException after all the lookups have
      // succeeded.
      return new CleanNotifyWidgetBinding((LinearLayout) rootView, cleanButton,
          (LinearLayout) rootView, cleanLayout, torchLayout, zoomLayout, notificationDesc,
          notificationIcon, notificationText);
    }
    // Only a break reaches this line. At that point id still holds the last id tried, which is the
    // missing one, and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
