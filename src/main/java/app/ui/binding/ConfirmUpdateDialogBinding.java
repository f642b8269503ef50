/*
 * Gives typed access to a layout whose root is a LinearLayout holding two buttons, two text views
 * and a nested LinearLayout. Both inflate overloads inflate the layout detached, optionally add it
 * to the parent, and then call bind, which finds every child by ID and builds the holder. The
 * holder keeps only final view references and no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class ConfirmUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnCancelConfirm;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView confirmTitle;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvConfirmMsg;

  private ConfirmUpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelConfirm, @NonNull Button btnConfirm,
      @NonNull TextView confirmTitle, @NonNull LinearLayout llUpdate,
      @NonNull TextView tvConfirmMsg) {
    this.root = rootView;
    this.btnCancelConfirm = btnCancelConfirm;
    this.btnConfirm = btnConfirm;
    this.confirmTitle = confirmTitle;
    this.llUpdate = llUpdate;
    this.tvConfirmMsg = tvConfirmMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here so the view is added by hand below; if attachToParent is true
    // with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.mine_dialog_confirm_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmUpdateDialogBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it names the child that was not found.
    int id;
    // Children are looked up in a fixed order, and the first missing one breaks out of this block
    // before any holder is built.
    missingId: {
      id = R.id.btnCancelConfirm;
      Button btnCancelConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelConfirm == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.confirm_title;
      TextView confirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmTitle == null) {
        break missingId;
      }

      id = R.id.llUpdate;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_confirm_msg;
      TextView tvConfirmMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMsg == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view given to bind is not a LinearLayout.
      return new ConfirmUpdateDialogBinding((LinearLayout) rootView, btnCancelConfirm, btnConfirm,
          confirmTitle, llUpdate, tvConfirmMsg);
    }
    // The numeric ID is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
