/*
 * Pairs a LinearLayout root with the required TextView found inside it. The inflate overloads
 * create the view tree and delegate to bind, and bind either returns a new instance holding both
 * views or throws when the TextView is absent. Only bind calls the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingOne7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingOne7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
  public static TextActivityBindingOne7 bind(@androidx.annotation.NonNull View rootView) {
    // Declared before the labeled block so the code after the block can still read the id that
    // failed the lookup.
    int id;
    missingId: {
      id = R.id.tv_text_hiuies;
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type fails here with
      // ClassCastException.
      return new TextActivityBindingOne7((android.widget.LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by the resource name from the
    // line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingOne7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingOne7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_ihhsydc55_activity_xrbutzb51, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
