/*
 * Gives typed access to a layout whose root is a LinearLayout holding one required TextView. Both
 * inflate overloads inflate the layout without attaching it, add it to the parent only on request,
 * and call bind, which finds the TextView by ID and keeps it with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class ThirdTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView textView;

  private ThirdTextViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.root = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThirdTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pesseoc66_activity_ycrdwb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_fsikig;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      // Breaking out leaves id set to the missing view's ID, which the exception message below
      // reports.
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ThirdTextViewBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
