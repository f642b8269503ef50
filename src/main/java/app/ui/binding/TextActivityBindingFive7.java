/*
 * Binds one layout, a LinearLayout root with a single required TextView, to typed final fields.
 * Callers either inflate the layout through one of the inflate methods, both of which end in bind,
 * or pass an existing root straight to bind. The constructor is private, so no instance exists
 * without both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingFive7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingFive7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
  public static TextActivityBindingFive7 bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_nsjjby;
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TextActivityBindingFive7((android.widget.LinearLayout) rootView, textView);
    }
    // Reached only when the lookup returned null; getResourceName turns the int id into text of
    // the form package:id/name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingFive7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingFive7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root; a non-null parent is still passed
    // so it can supply layout parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_qalvim12_activity_ufhzdb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
