/*
 * Holds typed references to a LinearLayout root and the one TextView inside it. Either inflate
 * overload builds the view tree from the layout resource and then calls bind, which is also usable
 * on its own for a root that already exists. Construction only succeeds once the TextView is
 * found, so both fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingFour7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingFour7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingFour7 bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_eqarmr;
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this id, as when a different layout is
      // passed in; that case skips to the throw below.
      if (textView == null) {
        break missingId;
      }

      return new TextActivityBindingFour7((android.widget.LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingFour7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is unattached and the caller must place it
    // in the hierarchy.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingFour7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_jsncwdb29_activity_iscmlkc62, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
