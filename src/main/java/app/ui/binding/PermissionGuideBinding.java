/*
 * Gives typed access to a layout inflated straight into a caller's container, and to that layout's
 * one required LinearLayout. inflateInto inflates and attaches the layout to the parent, then
 * binds against that parent, so getRoot returns the parent itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

import java.util.Objects;

public final class PermissionGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout permissionDescLayout;

  private PermissionGuideBinding(@NonNull View rootView,
      @NonNull LinearLayout permissionDescLayout) {
    this.rootView = rootView;
    this.permissionDescLayout = permissionDescLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionGuideBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because inflating with a null root would attach nothing, which would leave
    // bind with no container to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_per_guide_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.permission_desc_layout;
      // A missing view breaks out of the labeled block to a single error path that reports the ID
      // by its resource name.
      LinearLayout permissionDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescLayout == null) {
        break missingId;
      }

      return new PermissionGuideBinding(rootView, permissionDescLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
