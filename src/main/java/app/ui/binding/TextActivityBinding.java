/*
 * Holds the LinearLayout root of one inflated layout together with its single required TextView.
 * Either inflate builds the view tree and hands it to bind, or a caller passes an already inflated
 * root straight to bind. Both paths end in the private constructor, so a finished binding never
 * lacks its TextView.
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

// 布局tuen_com_dorvotix_ybbdtqyb_jwczwrb43_activity_rjjttr17的ViewBinding绑定类
public final class TextActivityBinding implements ViewBinding {
    @NonNull private final LinearLayout rootLayout;
    @NonNull public final TextView textView; // 绑定布局中的TextView

    private TextActivityBinding(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    // 返回根布局
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    // 通过根布局View绑定组件
    @NonNull
    public static TextActivityBinding bind(@NonNull View rootView) {
        // The TextView is looked up among the children of rootView and their subtrees, so rootView
        // must be the layout's top-level view.
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.tv_text_djwjqp);
        if (textView == null) {
            // A missing view fails here with its resource name rather than surfacing later as a
            // null field.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_text_djwjqp));
        }
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new TextActivityBinding((LinearLayout) rootView, textView);
    }

    // 快速实例化绑定组件
    @NonNull
    public static TextActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater take layout parameters from
        // parent without adding the view; a true attach flag with a null parent throws
        // NullPointerException at addView below.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_jwczwrb43_activity_rjjttr17, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
