/*
 * Binds a LinearLayout root to its one required TextView, tv_text_tyciud. The inflate overloads
 * inflate the layout and finish in bind. bind is the sole caller of the private constructor and
 * throws when the TextView cannot be found under the root.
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

public final class TyciudTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private TyciudTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyciudTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyciudTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while the inflater leaves it unattached. The addView below
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_appnofc57_activity_thhigdb29, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyciudTextBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with that view's id in id.
    int id;
    missingId: {
      id = R.id.tv_text_tyciud;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new TyciudTextBinding((LinearLayout) rootView, textView);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
