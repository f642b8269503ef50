/*
 * Gives typed access to a LinearLayout root and the one TextView within it. The inflate overloads
 * build the tree and end in bind, and bind looks up the TextView before building an instance. The
 * private constructor means every instance comes from bind with both views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextActivityBindingSeven7 implements androidx.viewbinding.ViewBinding{
  /**
   * Returned by getRoot as a LinearLayout, so callers get the concrete type without casting.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView;

  private TextActivityBindingSeven7(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
  public static TextActivityBindingSeven7 bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_ntjnwk;
      // findChildViewById returns null rather than throwing when the id is absent, and the check
      // below turns that into the labeled break.
      android.widget.TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TextActivityBindingSeven7((android.widget.LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingSeven7 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextActivityBindingSeven7 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_yuycdcc54_activity_ouukslb37, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since this call dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }
}
