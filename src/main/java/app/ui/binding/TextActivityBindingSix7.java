/*
 * Binds a layout with a LinearLayout root and one required TextView to two final fields. Each
 * inflate overload creates the view tree and then calls bind, which finds the TextView and builds
 * the instance only when it exists. The constructor is private, so callers get instances only from
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingSix7 implements androidx.viewbinding.ViewBinding{
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingSix7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
  public static TextActivityBindingSix7 bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The label missingId and the String missingId below are in separate Java namespaces, so
    // reusing the name compiles and they never clash.
    missingId: {
      id = R.id.tv_text_wmthli;
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new TextActivityBindingSix7((android.widget.LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingSix7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingSix7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to here; attaching waits for the
    // check below.
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_kniyjpb41_activity_junpinb39, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
