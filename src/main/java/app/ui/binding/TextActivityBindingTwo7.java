/*
 * Wraps a layout made of a LinearLayout root and one required TextView. Both inflate overloads
 * create the view tree and hand it to bind. bind finds the TextView and calls the private
 * constructor only when it exists, so each instance has both views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingTwo7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingTwo7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
  public static TextActivityBindingTwo7 bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // If the lookup below returns null, the break leaves this block and the id set here is
      // reused for the error message.
      id = R.id.tv_text_qmfzgj;
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TextActivityBindingTwo7((android.widget.LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For an id whose name cannot be found, getResourceName yields text of the form
    // package:id/name, which is appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingTwo7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingTwo7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; a non-null parent only supplies layout parameters until the
    // optional add below.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_gxinrwb48_activity_hjypqcc54, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
