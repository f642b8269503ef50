/*
 * Holds a LinearLayout root and the required TextView inside it as typed fields. The
 * three-argument inflate builds the tree and calls bind, and the one-argument form delegates to it
 * with no parent. bind builds an instance only after finding the TextView, so both fields are
 * never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingThree7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingThree7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @java.lang.Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingThree7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater attaches nothing; a non-null parent only lends layout parameters,
    // and a null parent with attachToParent true throws on the add below.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pijqveb30_activity_vjjqkc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull public static TextActivityBindingThree7 bind(
        @androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // The id is set inside the block but declared outside it so the error path can turn it
            // into a resource name.
            id = R.id.tv_text_rvklbo;
            android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new TextActivityBindingThree7((android.widget.LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Delegates with a null parent and false, so the returned root has no parent.
     */
    @NonNull public static TextActivityBindingThree7 inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
