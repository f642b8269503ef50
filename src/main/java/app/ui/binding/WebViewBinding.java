/*
 * Holds the root ConstraintLayout of the web view layout and its one required NewWebView child.
 * Both inflate overloads hand the new tree to bind, which finds the child by web_view and is the
 * only caller of the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.widget.NewWebView;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewWebView webView;

  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull NewWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, so attachToParent true needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with that view's id in id.
    int id;
    missingId: {
      id = R.id.web_view;
      NewWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here, unlike the LinearLayout roots of the other
      // bindings, or the cast throws ClassCastException.
      return new WebViewBinding((ConstraintLayout) rootView, webView);
    }
    // Only reached after the break. The resource name in the message identifies web_view rather
    // than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
