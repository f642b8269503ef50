/*
 * Binds a layout whose root is a LinearLayout with one required TextView, tv_text_jlmlut. The
 * inflate overloads build the tree and pass it to bind. bind alone constructs instances, and does
 * so only after the TextView is found under the root.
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

public final class JlmlutTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private JlmlutTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JlmlutTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root is inflated with no layout params taken from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JlmlutTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pijqveb30_activity_cxfhgz25, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JlmlutTextBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with that view's id in id.
    int id;
    missingId: {
      id = R.id.tv_text_jlmlut;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast, so a root of another type throws ClassCastException.
      return new JlmlutTextBinding((LinearLayout) rootView, textView);
    }
    // Only reachable via the break, and the message carries the resource name for tv_text_jlmlut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
